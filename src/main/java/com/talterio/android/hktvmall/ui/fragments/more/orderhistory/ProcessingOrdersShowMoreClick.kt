package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import android.content.Context
import itemsource.LazyItemSource

/**
 * Click handler for the processing list's show-more button. It sends the analytics event first,
 * then changes the item source's visible count.
 */
internal class ProcessingOrdersShowMoreClick(
    private val context: Context,
    private val processingOrders: LazyItemSource,
) : () -> Unit {
    override fun invoke() {
        OrderHistoryAnalytics.ClickOrderProcessingMore.ping(context)
        processingOrders.visibleCount--
    }
}
