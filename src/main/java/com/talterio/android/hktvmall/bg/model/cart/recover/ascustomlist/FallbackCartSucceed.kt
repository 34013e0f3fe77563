/*
 * Success outcome of the fallback step, carrying the resulting list code as a string.
 */
package com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist

sealed interface FallbackCartSucceed : RecoverCartAsCustomListSpec {

    data class OwnListCode(val listCode: String) : FallbackCartSucceed
}
