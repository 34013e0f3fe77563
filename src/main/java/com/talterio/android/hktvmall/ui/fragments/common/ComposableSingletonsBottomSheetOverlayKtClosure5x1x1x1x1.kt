package com.talterio.android.hktvmall.ui.fragments.common

import y0.f1_2

/**
 * Sets the shared open flag to true when the open button is pressed.
 */
internal class ComposableSingletonsBottomSheetOverlayKtClosure5x1x1x1x1(private val openDelegate: f1_2<Boolean>) : () -> Unit {
    override fun invoke() {
        BottomSheetOverlayLambda5.setOpen(openDelegate, true)
    }
}
