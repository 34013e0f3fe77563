package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber.component

// No-op click callback for the SMS verification input preview.
internal object SmsVerificationPreviewShortCountdownResendClick : () -> Unit {
    /**
     * Empty body, so this preview click has no effect or output.
     */
    override fun invoke() {}
}
