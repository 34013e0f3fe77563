/*
 * Gives the product entries of a cart store as a function object, suited to flatMap over a list of
 * stores to gather every cart entry.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.objects.OCCCartStore
import com.talterio.android.hktvlib.bg.objects.OCCCartStoreProduct

/**
 * A null product list becomes empty, so callers can flatten it safely.
 */
internal object CartStoreProductsOrEmpty : (OCCCartStore) -> List<OCCCartStoreProduct> {
    override fun invoke(store: OCCCartStore): List<OCCCartStoreProduct> = store.products ?: emptyList()
}
