/*
 * Wraps PagesLandingV2ViewModel.isClosedProduct as a reusable (OCCProduct) -> Boolean object, so
 * flash sale product lists can be filtered without building a new lambda.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvlib.bg.objects.OCCProduct

internal object FlashSaleOpenProductFilter : (OCCProduct) -> Boolean {
    override operator fun invoke(product: OCCProduct): Boolean {
        // Acts as a filter predicate that keeps a product only when it is not a closed product.
        return !PagesLandingV2ViewModel.isClosedProduct(product)
    }
}
