package com.talterio.android.hktvmall.ui.fragments.serviceDeal

/**
 * Preview-only no-argument callback that does nothing.
 */
internal object ServiceDealTimePickerVariantTimePickerPreviewClosure2 : () -> Unit {

    override fun invoke() {}
}
