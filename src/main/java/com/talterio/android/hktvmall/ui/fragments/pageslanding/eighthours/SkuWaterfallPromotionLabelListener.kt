/*
 * Handles a tap on a product's promotion label in the SKU waterfall. It logs the tap under the
 * fragment's GA screen name, then builds a DefaultShowPromotionHandler for the fragment's activity
 * with the product as its argument.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

class SkuWaterfallPromotionLabelListener(private val view: ComposeView, private val fragment: EightHoursCompPageFragment) : (OCCProduct) -> Unit {
    override fun invoke(occProduct: OCCProduct) {
        V2ComponentPageEventHelper.pingSkuWaterfallPromotionLabelOnClick(view.context, occProduct, fragment.gaScreenName)
        // setArgument can return null, and in that case run is skipped.
        DefaultShowPromotionHandler(fragment.activity).setArgument(occProduct)?.run()
    }
}
