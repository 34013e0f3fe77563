package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import android.content.Context
import itemsource.LazyItemSource

/**
 * Show-more handler for the completed list. It sends its analytics event before changing the
 * completed source's visible count.
 */
internal class OrderHistoryLayoutOrderHistoryLayoutClosure5x4x4x1x1(
    private val context: Context,
    private val completedOrders: LazyItemSource,
) : () -> Unit {
    override fun invoke() {
        OrderHistoryAnalytics.ClickOrderCompletedMore.ping(context)
        completedOrders.visibleCount--
    }
}
