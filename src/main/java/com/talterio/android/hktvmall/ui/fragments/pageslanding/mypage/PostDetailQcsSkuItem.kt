/*
 * Item content for one QCS SKU in the product row. Given the item's index, it looks up the SKU in
 * the filtered list it was built with and shows it as a ProductItemCard with the shared card
 * modifier, and the add-to-cart slot gets an action built from the SKU and the supplied callback.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.bg.koc.model.KocQcsSku
import com.talterio.android.hktvmall.ui.fragments.post.details.ProductItemCard

class PostDetailQcsSkuItem(
    private val items: List<Any?>,
    private val cardModifier: Modifier,
    private val onQcsSkuAddToCartClick: (String) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every entry in items must be a KocQcsSku, or this cast throws.
        val sku = items[index] as KocQcsSku
        // Rebuilds the add-to-cart action only when the sku or callback changes.
        val onAddToCart = remember(sku, onQcsSkuAddToCartClick) { QcsSkuAddToCartAction(sku, onQcsSkuAddToCartClick) }
        // The card gets no follow-buy value, a no-op main click, and the add-to-cart action in
        // the secondary slot.
        ProductItemCard(sku.imageUrl, sku.name, null, sku.price, cardModifier, QcsSkuNoOpAction, onAddToCart)
    }
}
