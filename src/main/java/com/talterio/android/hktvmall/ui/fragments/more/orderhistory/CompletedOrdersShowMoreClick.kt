/*
 * Click action for the completed list's show-more button. It holds the context for analytics and
 * the same paging items the list rows use.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import android.content.Context
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex

/**
 * Show-more handler for the completed list. It sends its analytics event before reaching the last
 * loaded completed order, which makes the pager load the next page.
 */
internal class CompletedOrdersShowMoreClick(
    private val context: Context,
    private val completedOrders: LazyPagingItems<OCCOrderIndex>,
) : () -> Unit {
    override fun invoke() {
        OrderHistoryAnalytics.ClickOrderCompletedMore.ping(context)
        // The order read here is thrown away; the read exists only for its paging side effect. For
        // example, with 20 loaded orders it reads position 19.
        completedOrders[completedOrders.itemCount - 1]
    }
}
