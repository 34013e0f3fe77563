/*
 * Flow collector that turns each first-visible-index value into a Processing or Completed tab and
 * sends it to the view model, so the viewed tab follows the scroll position.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component.OrderHistoryTab
import com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component.OrderHistoryViewModel
import kotlinx.coroutines.flow.FlowCollector

// Maps the first visible list index to the tab currently being viewed.
internal class OrderHistoryViewingTabCollector(
    private val viewModel: OrderHistoryViewModel,
    private val completedOrderTabStartIndex: Int,
) : FlowCollector<Int> {

    /**
     * Example: with completedOrderTabStartIndex 5, index 4 gives Processing, and index 5 or 7
     * gives Completed.
     */
    override suspend fun emit(value: Int) {
        val firstVisibleItemIndex = value
        // The boundary index itself counts as Completed; every index below it is Processing.
        val viewingTab = if (firstVisibleItemIndex >= completedOrderTabStartIndex) {
            OrderHistoryTab.Completed
        } else {
            OrderHistoryTab.Processing
        }

        // Called for every emitted index, even when the resulting tab is unchanged.
        viewModel.updateViewingOrderHistoryTab(orderHistoryTab = viewingTab)
    }
}
