/*
 * Click for the empty collection's button, which opens search through the given callback.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.collection

internal class CollectionEmptyViewSearchRecommendedClick(
    private val onGoSearchClick: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Opens search with the fixed keyword "recommended".
        onGoSearchClick("recommended")
    }
}
