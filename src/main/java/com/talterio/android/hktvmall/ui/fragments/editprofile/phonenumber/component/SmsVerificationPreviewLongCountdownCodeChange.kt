package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber.component

// No-op value callback for the SMS verification input preview.
internal object SmsVerificationPreviewLongCountdownCodeChange : (String) -> Unit {
    /**
     * Drops each typed value, so preview text is never validated.
     */
    override fun invoke(it: String) {}
}
