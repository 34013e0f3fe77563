/*
 * Supplies the add-to-cart bubble's suggestion hint as a composable lambda. It picks one of two
 * string resources from the UI state's isAd flag, then passes that resource and the same flag to
 * SuggestionViewHint.
 */
package com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble

import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.R

/**
 * Hint shown above the bubble's suggestions; the title depends on whether they are ads.
 */
internal class AddToCartBubbleSuggestionTitleHint(
    private val uiState: AddToCartBubbleUiState,
) : @Composable () -> Unit {
    /**
     * uiState is fixed at construction, and invoke reads its isAd flag each time it composes.
     */
    @Composable
    override fun invoke() {
        // The same isAd flag picks the title and is passed on, so both always agree.
        SuggestionViewHint(
            if (uiState.isAd)
                R.string.add_to_cart_bubble_ad_title
            else
                R.string.add_to_cart_bubble_usually_bought_together,
            uiState.isAd,
        )
    }
}
