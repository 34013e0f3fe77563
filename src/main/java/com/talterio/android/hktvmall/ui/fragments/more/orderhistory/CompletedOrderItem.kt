/*
 * Connects the completed-order paging items to OccOrderHistoryCard. The list calls this object
 * with a position; it fetches that order and builds the card, wrapping each callback in a small
 * click class that captures the order. The card therefore never deals with positions. isCompleted
 * is passed as true.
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
 * Item content for the completed-orders list. Unlike the processing list, the write-review action
 * here is bound to each order.
 */
internal class CompletedOrderItem(
    private val completedOrders: LazyPagingItems<OCCOrderIndex>,
    private val onReAddItemClick: (String) -> Unit,
    private val onThreeDigitReceivalCodeClick: (index: OCCOrderIndex) -> Unit,
    private val onDownloadInvoiceClick: (String) -> Unit,
    private val onWriteReviewClick: (String) -> Unit,
    private val onOrderHistoryCardClick: (index: OCCOrderIndex) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * The scope is unused. Reading completedOrders[index] also marks that position as accessed for
     * the pager, which can start loading the next page. Despite its name, the index argument given
     * to the click classes is the order object itself. The click modifier comes before background
     * and padding, so the whole card, including its 16 dp inner padding, is tappable. The white
     * background with 16 dp rounded corners is drawn at full width.
     */
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // A null entry at this index renders nothing, so the row takes no space and shows no
        // placeholder.
        completedOrders[index]?.let { order ->
            OccOrderHistoryCard(
                order = order,
                onReAddClick = CompletedOrderReAddClick(
                    onReAddItemClick = onReAddItemClick,
                    completedOrder = order,
                ),
                onThreeDigitReceivalCodeClick = CompletedOrderReceivalCodeClick(
                    onThreeDigitReceivalCodeClick = onThreeDigitReceivalCodeClick,
                    index = order,
                ),
                onDownloadInvoiceClick = CompletedOrderInvoiceClick(
                    onDownloadInvoiceClick = onDownloadInvoiceClick,
                    index = order
                ),
                onWriteReviewClick = CompletedOrderReviewClick(
                    onWriteReviewClick = onWriteReviewClick,
                    index = order,
                ),
                isCompleted = true,
                modifier = Modifier
                    .clickableNoRipple(
                        onClick = CompletedOrderCardClick(
                            onOrderHistoryCardClick = onOrderHistoryCardClick,
                            index = order,
                        )
                    )
                    .fillMaxWidth()
                    .background(colorResource(R.color.white), shape = RoundedCornerShape(16.dp))
                    .padding(16.dp),
            )
        }
    }

}
