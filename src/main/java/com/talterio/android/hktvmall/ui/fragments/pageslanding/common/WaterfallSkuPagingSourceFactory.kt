/*
 * Captures the tab index, search query, view model and prior item count. On each call it builds a
 * WaterfallSkuSearchProductPagingSource from them, plus the view model's bundle read at that
 * moment.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.searchproduct.WaterfallSkuSearchProductPagingSource

/**
 * Factory for creating [WaterfallSkuSearchProductPagingSource] from [PagesLandingV2ViewModel].
 */
internal class WaterfallSkuPagingSourceFactory(
    private val tabIndex: Int,
    private val searchQuery: String,
    private val viewModel: PagesLandingV2ViewModel,
    private val itemCountBefore: Int
) : () -> WaterfallSkuSearchProductPagingSource {

    /**
     * A paging factory must return a new source each time, since a source that has been
     * invalidated cannot be reused.
     */
    override fun invoke(): WaterfallSkuSearchProductPagingSource {
        // The false and the 1 are the same for every source; only the captured values and the
        // bundle vary.
        return WaterfallSkuSearchProductPagingSource(
            tabIndex, searchQuery, false, viewModel.bundle, 1, itemCountBefore
        )
    }
}
