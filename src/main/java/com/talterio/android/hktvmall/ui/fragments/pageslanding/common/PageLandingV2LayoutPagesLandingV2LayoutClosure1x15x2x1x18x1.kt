/*
 * On launch, builds the GA promotion ping for a SKU promotion box from its components, products
 * and screen name. It sends the ping with the current activity only when one is built.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.app.Activity

import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

/**
 * Pings the GA promotion event of a [PagesLandingV2Section.SkuPromotionBox].
 */

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x18x1(
    val section: PagesLandingV2Section,
    val gaScreenName: String,
    val activity: State<Activity?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A section that is not a SkuPromotionBox throws at this cast.
        pingSkuPromotionGA((section as PagesLandingV2Section.SkuPromotionBox).components, (section as PagesLandingV2Section.SkuPromotionBox).products, gaScreenName)?.let {
            it.requestGaPing(activity.value)
        }
    }
}
