package com.talterio.android.hktvmall.ui.fragments.serviceDeal

import androidx.compose.ui.platform.p2_2
import androidx.compose.ui.geometry.Offset

internal class ServiceDealServiceDealInputClosure2x1x1(
    private val keyboardController: p2_2?,
) : (Offset) -> Unit {
    /**
     * A tap anywhere this handler is attached hides the software keyboard, if a controller exists.
     */
    override fun invoke(tapOffset: Offset) {
        keyboardController?.b()
    }
}
