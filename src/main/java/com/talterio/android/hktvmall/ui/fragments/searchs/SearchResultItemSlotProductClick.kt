/*
 * A named function class around the product click callback; each call reaches the wrapped callback
 * exactly once.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Forwards the clicked product with nothing added.
 */
internal class SearchResultItemSlotProductClick(
    private val onProductClick: (OCCProduct) -> Unit,
) : (OCCProduct) -> Unit {
    override fun invoke(occProduct: OCCProduct) {
        onProductClick(occProduct)
    }
}
