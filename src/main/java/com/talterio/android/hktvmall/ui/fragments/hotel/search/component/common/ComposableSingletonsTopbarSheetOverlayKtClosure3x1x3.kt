package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

/**
 * Deliberately empty handler: invoking it changes no state.
 */
internal object ComposableSingletonsTopbarSheetOverlayKtClosure3x1x3 : () -> Unit {
    override fun invoke() {
    }
}
