/*
 * Configures add-to-cart ImageButtons through AddCartButtonHelper: an optional ping list name goes
 * to the helper first, then the helper sets up the button with the optional resources.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief

import android.widget.ImageButton

import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper
import com.talterio.android.hktvmall.ui.utils.occ.CartButtonRes

/**
 * Holds the helper and button resources so the same configuration can be applied to each button
 * view passed in.
 */
internal class ProductBriefCardAddToCartButtonBinder(
    private val addToCartPingListName: String?,
    private val addCartButtonHelper: AddCartButtonHelper,
    private val buttonRes: CartButtonRes?
) : Function1<ImageButton, Unit> {
    /**
     * buttonRes is forwarded as is, null included, so how a null resource set is handled is up to
     * setForWaterfallSkuRedBox; each call repeats both steps for the given view.
     */
    override fun invoke(view: ImageButton) {
        // A null ping list name skips the setter, leaving whatever name the helper already holds.
        this.addToCartPingListName?.let { pingListName ->
            addCartButtonHelper.setPingListName(pingListName)
        }

        // Runs after the ping list name is set, so the button setup sees the updated name.
        addCartButtonHelper.setForWaterfallSkuRedBox(view, buttonRes)
    }
}
