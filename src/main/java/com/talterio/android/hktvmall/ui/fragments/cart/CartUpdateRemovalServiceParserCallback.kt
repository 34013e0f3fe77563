/*
 * Ends the removal-service update after parsing. Both outcomes hide the progress HUD, a success
 * refreshes the cart, and a failure fetches it again through the fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.parser.occ.UpdateRemovalServiceInCartParser
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD

class CartUpdateRemovalServiceParserCallback internal constructor(
    private val fragment: CartFragmentKt
) : UpdateRemovalServiceInCartParser.Callback {
    /**
     * On failure the cart is fetched again instead of refreshed, so the screen reflects the
     * server's current cart.
     */
    override fun onFailure(e: Exception) {
        ProgressHUD.hide()
        fragment.fetchGetCart()
    }

    /**
     * The parsed SKU and status are not used, and any success just refreshes.
     */
    override fun onSuccess(sku: String, status: String) {
        ProgressHUD.hide()
        fragment.refresh()
    }
}
