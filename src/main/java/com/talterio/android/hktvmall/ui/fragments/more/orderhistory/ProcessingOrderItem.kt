/*
 * Item content the processing-orders LazyColumn calls for each position. It reads that order from
 * the shared paging items and builds an OccOrderHistoryCard whose callbacks are wrapped in
 * Processing click classes that hold the order. Only two things differ from CompletedOrderItem:
 * the write-review slot gets the shared no-op ProcessingOrderNoReviewClick, and isCompleted is
 * false. Everything else, including the card styling, is the same.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component.OccOrderHistoryCard

/**
 * Item content for the processing-orders list. Each row builds an OccOrderHistoryCard for the
 * order at the given position, with every click handler bound to that order.
 */
internal class ProcessingOrderItem(
    private val processingOrders: LazyPagingItems<OCCOrderIndex>,
    private val onReAddItemClick: (String) -> Unit,
    private val onThreeDigitReceivalCodeClick: (index: OCCOrderIndex) -> Unit,
    private val onDownloadInvoiceClick: (String) -> Unit,
    private val onOrderHistoryCardClick: (index: OCCOrderIndex) -> Unit,
    ) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * The scope is unused. Reading processingOrders[index] tells the pager which position was
     * accessed, so scrolling toward the end can prompt the next page. The re-add and invoice
     * callbacks receive just the order number, while the receival code and card callbacks receive
     * the whole order. The click modifier comes before background and padding, so the padded area
     * of the card is tappable as well.
     */
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // A null entry at this index renders nothing, so the row takes no space and shows no
        // placeholder.
        processingOrders[index]?.let { order ->
            OccOrderHistoryCard(
                order = order,
                onReAddClick = ProcessingOrderReAddClick(
                    onReAddItemClick = onReAddItemClick,
                    processingOrder = order,
                ),
                onThreeDigitReceivalCodeClick = ProcessingOrderReceivalCodeClick(
                    onThreeDigitReceivalCodeClick = onThreeDigitReceivalCodeClick,
                    order = order,
                ),
                onDownloadInvoiceClick = ProcessingOrderInvoiceClick(
                    onDownloadInvoiceClick = onDownloadInvoiceClick,
                    order = order
                ),
                onWriteReviewClick = ProcessingOrderNoReviewClick,
                isCompleted = false,
                modifier = Modifier
                    .clickableNoRipple(
                        onClick = ProcessingOrderCardClick(
                            onOrderHistoryCardClick = onOrderHistoryCardClick,
                            order = order,
                        )
                    )
                    .fillMaxWidth()
                    .background(colorResource(R.color.white), shape = RoundedCornerShape(16.dp))
                    .padding(16.dp),
            )
        }
    }

}
