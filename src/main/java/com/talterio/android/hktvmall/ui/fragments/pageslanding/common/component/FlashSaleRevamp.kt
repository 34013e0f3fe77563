/*
 * Embeds the view-based flash sale module in Compose. The factory builds the view, registers the
 * two tracking callbacks, and then passes in the category prefix and data body wrapped together.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampData
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampDataBody
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView

@Composable
fun FlashSaleRevamp(
    catCodePrefix: String?,
    flashSaleRevampDataBody: FlashSaleRevampDataBody?,
    onFlashSaleRevampAppear: (skuList: List<OCCProduct>, moduleName: String, zoneName: String, itemListName: String) -> Unit,
    onFlashSaleRevampPromotionalBannerLoad: (creativeName: String, zoneName: String, ImageData) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The factory runs only when the view is first created, and update is empty. New catCodePrefix
    // or data body values from later recompositions are therefore never pushed into the existing
    // view.
    AndroidView(
        factory = { context -> FlashSaleRevampView(context).apply {
            // The callbacks are registered before setFlashSaleRevampData is called, so they are
            // already attached when the view receives its data.
            setKafkaPing(onFlashSaleRevampAppear, onFlashSaleRevampPromotionalBannerLoad, true)
            setFlashSaleRevampData(FlashSaleRevampData(catCodePrefix, flashSaleRevampDataBody))
        } },
        modifier = modifier,
        update = {
        }
    )
}
