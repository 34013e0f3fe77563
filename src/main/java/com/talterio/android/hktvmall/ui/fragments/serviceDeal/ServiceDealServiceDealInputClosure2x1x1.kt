package com.talterio.android.hktvmall.ui.fragments.serviceDeal

import androidx.compose.ui.platform.p2_2
import p1.f_2

internal class ServiceDealServiceDealInputClosure2x1x1(
    private val keyboardController: p2_2?,
) : (f_2) -> Unit {
    /**
     * A tap anywhere this handler is attached hides the software keyboard, if a controller exists.
     */
    override fun invoke(tapOffset: f_2) {
        keyboardController?.b()
    }
}
