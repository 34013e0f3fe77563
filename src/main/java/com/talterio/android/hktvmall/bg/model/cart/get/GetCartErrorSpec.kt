package com.talterio.android.hktvmall.bg.model.cart.get

import com.talterio.android.hktvmall.ui.viewmodel.cart.CartPageError

// Kotlin, so the error classes can override throwable as a property (a Java getter can't be).
interface GetCartErrorSpec : CartPageError {

    /**
     * Underlying failure behind this cart page error.
     */
    val throwable: Throwable?
}
