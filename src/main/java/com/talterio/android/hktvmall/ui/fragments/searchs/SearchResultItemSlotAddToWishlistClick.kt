/*
 * Binds one fixed index to the wishlist callback: an instance built with index 5 passes 5 along
 * with the tapped product on every tap.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Holds the item's index so that the wishlist handler learns which position was tapped.
 */
internal class SearchResultItemSlotAddToWishlistClick(
    private val onProductAddToWishlistClick: (OCCProduct, Int) -> Unit,
    private val index: Int,
) : (OCCProduct) -> Unit {
    override fun invoke(occProduct: OCCProduct) {
        onProductAddToWishlistClick(occProduct, index)
    }
}
