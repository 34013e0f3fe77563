/*
 * Sets up an add-to-cart ImageButton through a shared AddCartButtonHelper, first applying an
 * optional ping list name and then the waterfall red-box configuration.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox

import android.widget.ImageButton
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper

/**
 * Binds the add to cart button view to the helper.
 */
internal class RedBoxProductBriefCardAddToCartButtonBinder(
    private val addToCartPingListName: String?,
    private val addCartButtonHelper: AddCartButtonHelper,
) : (ImageButton) -> Unit {
    /**
     * Both steps run again on every call, so binding the same button twice reapplies the same name
     * and setup.
     */
    override fun invoke(view: ImageButton) {
        // A null list name leaves the helper's existing ping list name unchanged.
        addToCartPingListName?.let { addCartButtonHelper.setPingListName(it) }
        // Runs after the list name is set, so binding sees the final name.
        addCartButtonHelper.setForWaterfallSkuRedBox(view)
    }
}
