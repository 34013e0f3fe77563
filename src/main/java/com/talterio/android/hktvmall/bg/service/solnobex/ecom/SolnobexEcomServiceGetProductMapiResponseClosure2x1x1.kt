package com.talterio.android.hktvmall.bg.service.solnobex.ecom

import lq.k1_2

/**
 * Adds one "options" entry through url.k() for each value, in list order. An empty list adds none.
 */
internal class SolnobexEcomServiceGetProductMapiResponseClosure2x1x1(private val optionValueList: List<String>) :
    (k1_2, k1_2) -> Unit {
    override fun invoke(url: k1_2, builder: k1_2) {
        for (optionValue in optionValueList) {
            url.k().f("options", optionValue)
        }
    }
}
