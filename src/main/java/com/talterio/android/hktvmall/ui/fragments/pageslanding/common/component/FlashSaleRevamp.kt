package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampData
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampDataBody
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView

@Composable
fun FlashSaleRevamp(
    catCodePrefix: String?,
    flashSaleRevampDataBody: FlashSaleRevampDataBody?,
    onFlashSaleRevampAppear: (String?, Int?, Int?, Int?) -> Unit?,
    onFlashSaleRevampPromotionalBannerLoad: (String?, String?, Int?) -> Unit?,
    modifier: Modifier = Modifier,
) {
    // Data is applied only in factory and update is empty, so later changes to catCodePrefix or
    // the body do not reach an already created view.
    AndroidView(
        factory = { context -> FlashSaleRevampView(context).apply {
            // Callbacks are registered before flashSaleRevampData is assigned, so any ping raised
            // while the data is applied has a listener.
            setKafkaPing(onFlashSaleRevampAppear, onFlashSaleRevampPromotionalBannerLoad, true)
            flashSaleRevampData = FlashSaleRevampData(catCodePrefix, flashSaleRevampDataBody)
        } },
        modifier = modifier,
        update = {
        }
    )
}
