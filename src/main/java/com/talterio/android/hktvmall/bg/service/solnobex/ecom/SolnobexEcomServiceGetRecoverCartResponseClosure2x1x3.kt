package com.talterio.android.hktvmall.bg.service.solnobex.ecom

import aq.w_2

/**
 * A stateless singleton, so every caller shares the same instance and always passes 60000 to g.
 */
internal object SolnobexEcomServiceGetRecoverCartResponseClosure2x1x3 : (w_2.a_2) -> Unit {
    override fun invoke(timeout: w_2.a_2) {
        timeout.g(60000)
    }
}
