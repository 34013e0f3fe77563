/*
 * Opens the product detail page for a SKU tapped inside store content, sliding it in from the
 * right onto the content container.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.SimplifiedSku.Sku
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

internal class StoreContentSkuClickHandler(private val pageFragment: EightHoursCompPageFragment) :
    Function3<Int, Sku, OCCProduct?, Unit> {
    override fun invoke(index: Int, sku: Sku, product: OCCProduct?) {
        // The click ping needs the product, so a null product only skips tracking; navigation
        // still happens using the SKU code alone.
        if (product != null) {
            pageFragment.pingStoreContentSkuOnClick(index, product)
        }
        val fragment = ProductDetailFragment()
        fragment.productId = sku.skuCode
        FragmentUtils.transaction(
            pageFragment.fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
            fragment, true, false,
            R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
    }
}
