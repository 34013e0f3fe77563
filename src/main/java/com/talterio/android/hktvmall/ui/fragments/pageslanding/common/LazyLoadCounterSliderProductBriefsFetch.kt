/*
 * Defers a product brief request for a counter slider. The SKU ids and slot index are fixed at
 * construction and passed to the view model's getProductBriefsCaller when invoked.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import kotlinx.coroutines.CoroutineScope

internal class LazyLoadCounterSliderProductBriefsFetch(
    private val viewModel: PagesLandingV2ViewModel,
    private val skuIds: List<String>,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The index tells the caller which component slot these product briefs belong to.
        viewModel.getProductBriefsCaller.fetch(skuIds, index)
    }
}
