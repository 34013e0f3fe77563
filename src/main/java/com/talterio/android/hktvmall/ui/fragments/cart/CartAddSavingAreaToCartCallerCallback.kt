/*
 * Links the add-saving-area caller to the fragment's parser through the fragment's shared mBundle.
 * A network failure only logs a warning, so no toast or view change follows.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils

/**
 * Network callback for the add-saving-area request; the response is only handed to the parser,
 * which decides the UI outcome.
 */
class CartAddSavingAreaToCartCallerCallback internal constructor(private val cart: CartFragmentKt) : HKTVCaller.CallerCallback {

    override fun onFailure(caller: HKTVCaller, e: Exception) {
        LogUtils.w("CartFragmentKt", "addSavingAreaToCartCaller", e)
    }

    override fun onSuccess(caller: HKTVCaller) {
        // Parses the last response stored in the fragment's bundle.
        cart.addSavingAreaToCartParser.parseLast(cart.mBundle)
    }
}
