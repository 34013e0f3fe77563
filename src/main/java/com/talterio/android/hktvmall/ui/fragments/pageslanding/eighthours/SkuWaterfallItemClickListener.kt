/*
 * Opens the product detail page for a tapped item in the SKU waterfall. It first logs the
 * selection with the product and its position under the fragment's GA screen name. It then builds
 * a ProductDetailFragment keyed by the product id and shows it in the content container through
 * FragmentUtils.transaction, with right-side slide animations.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

class SkuWaterfallItemClickListener(private val view: ComposeView, private val fragment: EightHoursCompPageFragment) : (OCCProduct, Int) -> Unit {
    override fun invoke(occProduct: OCCProduct, index: Int) {
        V2ComponentPageEventHelper.pingSkuWaterfallSelectItem(view.context, occProduct, index, fragment.gaScreenName)
        val frag = ProductDetailFragment()
        // productId is assigned before the transaction, so the fragment already carries it when it
        // is added.
        frag.productId = occProduct.id
        FragmentUtils.transaction(fragment.fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, frag,
                true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right)

    }
}
