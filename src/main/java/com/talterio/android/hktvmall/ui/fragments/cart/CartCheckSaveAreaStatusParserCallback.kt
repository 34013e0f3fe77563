/*
 * Maps the save-area status response onto three views in the cart fragment's binding. Whenever it
 * acts, the old empty view is hidden and the new one shown, and only btnNewTmp depends on the
 * data. If mBinding is null, every change is skipped.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import android.text.TextUtils
import android.view.View
import com.talterio.android.hktvlib.bg.objects.occ.CheckCartStatusResponseObject
import com.talterio.android.hktvlib.bg.parser.occ.CheckSaveAreaStatusParser

/**
 * Decides which empty-cart view to show from the save-area status response.
 */
class CartCheckSaveAreaStatusParserCallback internal constructor(private val cart: CartFragmentKt) : CheckSaveAreaStatusParser.Callback {

    /**
     * A parse failure falls back to the new empty view without its button, the same as an empty
     * result.
     */
    override fun onFailure(e: Exception) {
        cart.mBinding?.svEmpty?.visibility = View.GONE
        cart.mBinding?.svEmptyNew?.visibility = View.VISIBLE
        cart.mBinding?.btnNewTmp?.visibility = View.GONE
    }

    override fun onSuccess(response: CheckCartStatusResponseObject?) {
        // A null response or any status other than "success" leaves visibility untouched.
        response?.takeIf { TextUtils.equals("success", it.status) }
            ?.also { response ->
                if (response.data.isEmpty) {
                    // Empty data gets the same three settings as onFailure, with btnNewTmp hidden.
                    cart.mBinding?.svEmptyNew?.visibility = View.VISIBLE
                    cart.mBinding?.btnNewTmp?.visibility = View.GONE
                    cart.mBinding?.svEmpty?.visibility = View.GONE
                } else {
                    // Non-empty data is the only case in this class that makes btnNewTmp visible.
                    cart.mBinding?.svEmptyNew?.visibility = View.VISIBLE
                    cart.mBinding?.svEmpty?.visibility = View.GONE
                    cart.mBinding?.btnNewTmp?.visibility = View.VISIBLE
                }
            }
    }
}
