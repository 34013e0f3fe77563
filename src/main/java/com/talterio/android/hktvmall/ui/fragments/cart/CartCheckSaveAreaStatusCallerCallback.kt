/*
 * Handles completion of the save-area status request. A successful call passes the fragment's
 * stored bundle to checkSaveAreaStatusParser. A failed one logs, shows the unexpected-error toast
 * and sets the empty-cart views directly.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import android.view.View
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.ToastUtils

/**
 * Network callback for the save-area status check.
 */
class CartCheckSaveAreaStatusCallerCallback internal constructor(private val cart: CartFragmentKt) : HKTVCaller.CallerCallback {

    /**
     * On a network failure the new empty view is still shown with its button hidden, so the screen
     * is never left blank.
     */
    override fun onFailure(caller: HKTVCaller, e: Exception) {
        LogUtils.w("CartFragmentKt", "checkSaveAreaStatusCaller", e)
        ToastUtils.showLong(cart.getSafeString(R.string._common_unexpected_error))
        // These three settings match the empty-data branch of
        // CartCheckSaveAreaStatusParserCallback, so a failed request looks the same as an empty
        // save area.
        cart.mBinding?.svEmptyNew?.visibility = View.VISIBLE
        cart.mBinding?.btnNewTmp?.visibility = View.GONE
        cart.mBinding?.svEmpty?.visibility = View.GONE
    }

    override fun onSuccess(caller: HKTVCaller) {
        // Parsing is handed to the parser callback, which sets the view visibility on success.
        cart.checkSaveAreaStatusParser.parseLast(cart.mBundle)
    }
}
