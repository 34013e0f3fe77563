package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber.component

// No-op value callback for the SMS verification input preview.
internal object SmsVerificationPreviewErrorCodeChange : (String) -> Unit {
    /**
     * Any string, including empty, is accepted and discarded without effect.
     */
    override fun invoke(it: String) {}
}
