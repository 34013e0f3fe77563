/*
 * Footer item for the completed-orders LazyColumn that draws a show-more button. A tap runs
 * CompletedOrdersShowMoreClick, which records an analytics click and reads the last loaded order
 * so the pager fetches more. The context and paging items are only forwarded to that click object
 * and are never read here, so this item keeps no state of its own.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.text.TextOnShape

/**
 * Compose item content for the completed-order list: a full-width box with a centered, ripple-free
 * "show more" button whose click handler receives the context and the completed orders.
 */
internal class CompletedOrdersShowMoreItem(
    private val context: Context,
    private val completedOrders: LazyPagingItems<OCCOrderIndex>,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * The item scope is unused. A new CompletedOrdersShowMoreClick is built on every
     * recomposition, but each holds the same context and paging items, so they all behave the
     * same. Nothing here reads the paging load state, so whether the footer appears is decided by
     * the caller that adds this item.
     */
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
    ) {
        // Full-width box holding the centered "show more" button
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // Button styling: 12-unit rounded shape, 1-unit green border, 32 horizontal by 8
            // vertical content padding, 14 sp text, 16 bottom padding below the shape, inside the
            // click area.
            TextOnShape(
                text = stringResource(R.string.order_list_order_show_more),
                shape = RoundedCornerShape(12.dp),
                backgroundColor = colorResource(R.color.white),
                modifier = Modifier
                    .clickableNoRipple(
                        onClick = CompletedOrdersShowMoreClick(context, completedOrders)
                    )
                    .padding(bottom = 16.dp),
                textColor = colorResource(R.color.app_green),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                paddingValues = PaddingValues(32.dp, 8.dp),
                border = BorderStroke(1.dp, colorResource(R.color.app_green)),
            )
        }
    }
}
