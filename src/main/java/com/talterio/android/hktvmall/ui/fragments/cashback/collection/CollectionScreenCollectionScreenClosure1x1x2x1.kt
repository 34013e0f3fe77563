package com.talterio.android.hktvmall.ui.fragments.cashback.collection

internal class CollectionScreenCollectionScreenClosure1x1x2x1(
    private val onGoSearchClick: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Opens search with the fixed keyword "recommended".
        onGoSearchClick("recommended")
    }
}
