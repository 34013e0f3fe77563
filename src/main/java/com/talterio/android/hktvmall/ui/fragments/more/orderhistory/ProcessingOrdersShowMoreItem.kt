/*
 * Footer item for the processing-orders LazyColumn that draws a show-more button. Taps go to
 * ProcessingOrdersShowMoreClick, which is built with the context and paging items this item holds.
 * This item reads neither value itself; both are only forwarded to the click object on each
 * composition. The button's text, colours, shape and padding match CompletedOrdersShowMoreItem.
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
 * Footer item for the processing-orders list. It shows a centred show-more button that shares the
 * same paging items as the rows.
 */
internal class ProcessingOrdersShowMoreItem(
    private val context: Context,
    private val processingOrders: LazyPagingItems<OCCOrderIndex>,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * The item scope is unused. Nothing here reads the paging load state, so whether the footer
     * appears is decided by the caller that adds this item.
     */
    @Composable
    override fun invoke(
        scope: LazyItemScope,
    ) {
        // The Box fills the width and centres the button. In the button's modifier,
        // clickableNoRipple comes before the 16 dp bottom padding, so that padding falls inside
        // the tap area. A new click object is built on each recomposition from the same two
        // references.
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // Green-bordered text button on a white 12dp rounded shape. Padding is 32dp horizontal
            // and 8dp vertical.
            TextOnShape(
                text = stringResource(R.string.order_list_order_show_more),
                textAlign = TextAlign.Center,
                textColor = colorResource(R.color.app_green),
                backgroundColor = colorResource(R.color.white),
                shape = RoundedCornerShape(12.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                paddingValues = PaddingValues(32.dp, 8.dp),
                border = BorderStroke(1.dp, colorResource(R.color.app_green)),
                modifier = Modifier
                    .align(Alignment.Center)
                    .clickableNoRipple(
                        onClick = ProcessingOrdersShowMoreClick(
                            context = context,
                            processingOrders = processingOrders,
                        )
                    )
                    .padding(bottom = 16.dp),
            )
        }
    }
}
