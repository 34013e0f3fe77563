/*
 * Wraps a product's add to cart tap as an AddToCart screen event; LiveDetailsScreenEventHandler
 * later parses the string passed here as the product paylink.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet.compose

import com.talterio.android.hktvmall.ui.fragments.liveStreet.LiveDetailsScreenEvent

/**
 * Turns a product code from a product item into an AddToCart screen event.
 */
internal class LiveDetailsProductAddToCartClick(
    private val onScreenEvent: (LiveDetailsScreenEvent) -> Unit,
) : Function1<String?, Unit> {

    override fun invoke(productCode: String?) {
        onScreenEvent(LiveDetailsScreenEvent.AddToCart(productCode))
    }
}
