package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber.component

// No-op click callback for the SMS verification input preview.
internal object SmsVerificationPreviewErrorResendClick : () -> Unit {
    /**
     * Returns immediately; the preview runs this handler with no side effects.
     */
    override fun invoke() {}
}
