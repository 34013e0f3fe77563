package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber.component

// No-op value callback for the SMS verification input preview.
internal object SmsVerificationPreviewShortCountdownCodeChange : (String) -> Unit {
    /**
     * Ignores the entered text; the preview never records or checks input.
     */
    override fun invoke(it: String) {}
}
