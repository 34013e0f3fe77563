/*
 * Sends the view-item-list analytics for a red box header's products the first time that header's
 * tab is seen. The shared MutableState list of pinged tab ids remembers which tabs were already
 * sent across calls, so the check, the add and the ping must stay in that order.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

/**
 * Pings the waterfall view-item list once per red box tab.
 */
internal class WaterfallRedBoxHeaderViewItemListPing(
        private val section: PagesLandingV2Section,
        private val context: Context,
        private val gaScreenName: String,
        private val pingedSkuWaterfallIds: MutableState<List<String?>>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast expects a WaterfallRedBoxHeader section; any other section throws
        // ClassCastException. The later reads of section.product and section.pageComponentIndex
        // rely on the smart cast made here.
        val redBoxTabId: String? =
                (section as PagesLandingV2Section.WaterfallRedBoxHeader).redBoxTabId
        // A null tab id is a valid key, so a header without a tab id is pinged at most once too.
        val pingedItem = pingedSkuWaterfallIds.value.contains(redBoxTabId)
        if (!pingedItem) {
            // The id is added before the ping, so a repeat run for the same tab sees it and skips.
            pingedSkuWaterfallIds.value =
                    pingedSkuWaterfallIds.value + redBoxTabId

            // The stored key stays null for a header without a tab id, while the ping itself
            // reports "N/A".
            V2ComponentPageEventHelper.pingSkuWaterfallViewItemList(
                    context,
                    section.product.map {
                        // Ad products contribute their wrapped product, so the pinged list has one
                        // entry per product in order.
                        when (it) {
                            is SkuRedBoxProduct.AdProduct -> it.advertisingProduct.occProductWithAds
                            is SkuRedBoxProduct.Product -> it.occProduct
                        }
                    },
                    section.pageComponentIndex,
                    gaScreenName,
                    section.isRecommendation,
                    redBoxTabId ?: "N/A"
            )
        }
    }
}
