package com.talterio.android.hktvmall.bg.model.cart.get

/**
 * Cart errors of the legacy cart call: the cart has to be reset, or an error of no known kind.
 */
sealed interface GetCartLegacyError : GetCartErrorSpec {

    /**
     * Both kinds accept a null throwable; callers must allow for it.
     */
    data class ResetCart(
        override val throwable: Throwable?
    ) : GetCartLegacyError

    data class Unknown(
        override val throwable: Throwable?
    ) : GetCartLegacyError
}
