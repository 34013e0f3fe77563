/*
 * Handles the network stage of updating the removal service on a cart item. Success passes the
 * fragment's shared bundle to the removal-service parser for all results. Failure ends the flow
 * here by hiding the HUD, showing an error and fetching the cart again.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD

/**
 *    custom callback implementation for CartFragmentKt.mUpdateRemovalServiceInCartCaller
 */
class CartUpdateRemovalServiceCallerCallback internal constructor(private val cartFragment: CartFragmentKt) : HKTVCaller.CallerCallback {
    /**
     * On failure the cart is fetched again so the UI matches the server. On success the HUD is
     * left to the parser stage.
     */
    override fun onFailure(sender: HKTVCaller, e: Exception) {
        ProgressHUD.hide()
        ToastUtils.showLong(cartFragment.getSafeString(R.string._common_unexpected_error))
        cartFragment.fetchGetCart()
    }

    override fun onSuccess(sender: HKTVCaller) {
        // parseAll is used for this response rather than parseLast.
        cartFragment.mUpdateRemovalServiceInCartParser.parseAll(cartFragment.mBundle)
    }
}
