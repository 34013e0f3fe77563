package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber.component

// No-op click callback for the SMS verification input preview.
internal object SmsVerificationPreviewLongCountdownResendClick : () -> Unit {
    /**
     * Being an object, one shared instance serves every call, with no state.
     */
    override fun invoke() {}
}
