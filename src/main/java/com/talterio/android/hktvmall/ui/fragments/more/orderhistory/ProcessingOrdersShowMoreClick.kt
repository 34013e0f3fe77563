package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import android.content.Context
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex

/**
 * Click handler for the processing list's show-more button. It sends the analytics event first,
 * then reaches the last loaded order, which makes the pager load the next page.
 */
internal class ProcessingOrdersShowMoreClick(
    private val context: Context,
    private val processingOrders: LazyPagingItems<OCCOrderIndex>,
) : () -> Unit {
    override fun invoke() {
        OrderHistoryAnalytics.ClickOrderProcessingMore.ping(context)
        processingOrders[processingOrders.itemCount - 1]
    }
}
