/*
 * Add-to-cart handler for mall SKU cards: it pings ClickAddToCart with the view's context, then
 * calls the fragment's addToCart with the id the card supplies.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics

/**
 * When a SKU is added to cart
 */
class PostDetailPageSkuAddToCartClick(private val view: ComposeView, private val fragment: PostDetailPageFragment) : (String) -> Unit {
    override fun invoke(skuId: String) {
        // The event is sent first, whatever addToCart then does with the id.
        PostDetailAnalytics.ClickAddToCart.ping(view.context)

        // The string given to this callback is passed to addToCart as the cart info, which adds
        // the product by its ID directly.
        fragment.addToCart(skuId)
    }
}
