/*
 * Sealed set of four cart-loading error cases, each a data class carrying an optional cause
 * through GetCartErrorSpec's throwable.
 */
package com.talterio.android.hktvmall.bg.model.cart.get

/**
 * Errors that can occur while getting the cart.
 */
sealed interface GetCartError : GetCartErrorSpec {

    /**
     * The throwable may be null, so a case can be raised without a cause.
     */
    data class RecoverCart(
        override val throwable: Throwable?
    ) : GetCartError

    data class TimeOut(
        override val throwable: Throwable?
    ) : GetCartError

    data class Unauthorized(
        override val throwable: Throwable?
    ) : GetCartError

    data class Unknown(
        override val throwable: Throwable?
    ) : GetCartError
}
