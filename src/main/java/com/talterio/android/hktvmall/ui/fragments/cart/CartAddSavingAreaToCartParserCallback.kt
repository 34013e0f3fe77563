/*
 * Receives the add-saving-area parse result. Only when the result is true does it hide both
 * empty-cart views in the fragment's binding and reload the cart through refresh.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import android.view.View
import com.talterio.android.hktvlib.bg.parser.occ.AddSavingAreaToCartParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils

/**
 * Parser callback for adding the saving area to the cart; a failure is only logged and leaves the
 * screen unchanged.
 */
class CartAddSavingAreaToCartParserCallback internal constructor(private val cart: CartFragmentKt) : AddSavingAreaToCartParser.Callback {

    override fun onFailure(e: Exception) {
        LogUtils.w("CartFragmentKt", "addSavingAreaToCartParser", e)
    }

    override fun onSuccess(success: Boolean) {
        // A false result changes nothing, so both empty-cart views stay as they were.
        if (success) {
            // If mBinding is null, the safe calls skip the hiding but refresh still runs.
            cart.mBinding?.svEmptyNew?.visibility = View.GONE
            cart.mBinding?.svEmpty?.visibility = View.GONE
            // Both empty views are hidden before the refresh so the reloaded cart is not drawn
            // beneath them.
            cart.refresh()
        }
    }
}
