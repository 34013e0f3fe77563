package com.talterio.android.hktvmall.ui.fragments.serviceDeal

/** Action that does nothing. */
internal object ServiceDealTimePickerOverlayDisappear : () -> Unit {

    /**
     * Left empty on purpose, for call sites that need a no-argument callback but have nothing to
     * do.
     */
    override fun invoke() {}
}
