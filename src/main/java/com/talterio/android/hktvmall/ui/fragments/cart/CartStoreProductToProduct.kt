/*
 * Maps a cart store entry to its product, as a function object that fits collection transforms
 * such as mapNotNull.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.objects.OCCCartStoreProduct
import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Unwraps the product; null when the store entry has none.
 */
internal object CartStoreProductToProduct : (OCCCartStoreProduct) -> OCCProduct? {
    override fun invoke(product: OCCCartStoreProduct): OCCProduct? = product.product
}
