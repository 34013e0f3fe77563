package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber.component

// No-op click callback for the SMS verification input preview.
internal object SmsVerificationPreviewResendReadyResendClick : () -> Unit {
    /**
     * Does nothing, so a tap in the preview changes no state.
     */
    override fun invoke() {}
}
