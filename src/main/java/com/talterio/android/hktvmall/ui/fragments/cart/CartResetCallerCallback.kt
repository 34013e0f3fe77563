/*
 * Reacts to the end of a cart reset call by fetching the cart again through the fragment, whatever
 * the outcome.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils

/**
 *    custom callback implementation for CartFragmentKt.mResetCartCaller
 */
class CartResetCallerCallback internal constructor(private val cartFragment: CartFragmentKt) : HKTVCaller.CallerCallback{
    /**
     * The cart is fetched again on both success and failure, so the displayed cart is reloaded
     * from the server either way.
     */
    override fun onFailure(sender: HKTVCaller, e: Exception) {
        // Only the failure path logs, and the failure is not shown to the user.
        LogUtils.w("CartFragmentKt", "mResetCartCaller", e)

        cartFragment.fetchGetCart()
    }
    override fun onSuccess(sender: HKTVCaller) {
        cartFragment.fetchGetCart()
    }
}
