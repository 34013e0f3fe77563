/*
 * Renders the hotel order list as a top bar of status tabs over a lazy column built from the
 * selected tab's pagination state. Data flows down as HotelOrderUiState; tab picks, bottom-reached
 * signals and card actions flow up through one action callback, while one-shot events arrive on a
 * Flow and leave as navigation actions. The column flattens groups into header and card items in
 * lazy-list index order.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component.HotelOrderListTopbar
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderGroupPaginationState
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderHeaderDateRangeFormat
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderListAction
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderListEvent
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderListNavigationAction
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.OrderStatus
import com.talterio.android.hktvmall.ui.theme.AppColor
import kotlinx.coroutines.flow.Flow

/**
 * Order list of the hotel landing: status tabs over the orders of the selected tab, grouped by
 * destination and trip. Events from the view model become navigation actions for the caller.
 */
@Composable
fun HotelOrderListScreen(
    uiState: HotelOrderUiState,
    refreshUiEvent: Flow<HotelOrderListEvent>,
    orderListRefreshAction: (HotelOrderListAction) -> Unit,
    orderListNavigationAction: (HotelOrderListNavigationAction) -> Unit,
    onClickAccount: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered per navigation callback; the running collector below keeps the handler it
    // captured at launch until refreshUiEvent changes, even if a new callback yields a new
    // handler.
    val onEvent = remember(orderListNavigationAction) {
        HotelOrderListEventHandler(orderListNavigationAction)
    }
    // Collection starts when the screen enters composition, restarts when a different flow
    // instance is passed, and is cancelled when the screen leaves.
    LaunchedEffect(refreshUiEvent) {
        refreshUiEvent.collect { onEvent(it) }
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppColor.backgroundGrey),
    ) {
        HotelOrderListTopbar(
            modifier = Modifier.statusBarsPadding(),
            selectedTab = uiState.selectedTab,
            onTabSelected = { orderListRefreshAction(HotelOrderListAction.OnTabSelected(it)) },
        )
        // The when is an expression with no else, so it must cover every OrderStatus; each tab has
        // its own pagination state, so switching tabs shows that tab's stored list.
        val orders = when (uiState.selectedTab) {
            OrderStatus.CONFIRMED -> uiState.confirmedOrders
            OrderStatus.COMPLETED -> uiState.completedOrders
            OrderStatus.CANCELED -> uiState.canceledOrders
        }
        OrderListContent(
            orders = orders,
            onAction = orderListRefreshAction,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

@Composable
private fun OrderListContent(
    orders: HotelOrderGroupPaginationState,
    onAction: (HotelOrderListAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Not keyed on the tab or the orders, so the scroll position carries over when the tab
    // switches.
    val listState = rememberLazyListState()
    // True once the last item is on screen; the view model decides whether another page loads.
    val reachedBottom by remember {
        // derivedStateOf lets readers see a change only when the boolean flips, not on every
        // scroll frame.
        derivedStateOf {
            val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
            // Example: with 12 items and last visible index 11, 11 >= 11 gives true; at index 8 it
            // is false. An empty list has no visible items, so lastVisible is null and the bottom
            // counts as reached, letting an empty tab request a page.
            lastVisible == null || lastVisible >= listState.layoutInfo.totalItemsCount - 1
        }
    }
    // Keyed on the shown state too, so a tab switch or a finished page re-checks the bottom.
    LaunchedEffect(reachedBottom, orders) {
        // isLoading blocks repeat requests while a page loads and isEndOfPaginationReached stops
        // them after the last page; if the bottom is still visible once loading ends, the changed
        // orders relaunch this effect.
        if (reachedBottom && !orders.isEndOfPaginationReached && !orders.isLoading) {
            onAction(HotelOrderListAction.OnOrderListReachedBottom)
        }
    }
    LazyColumn(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(16.dp),
    ) {
        // Per group: destination header, then per trip its date header, one fixed item and its
        // order cards; e.g. one group with trips of 3 and 1 orders yields 1 + (1+1+3) + (1+1+1) =
        // 9 items.
        orders.hotelOrderGroups.forEach { orderGroup ->
            item(content = HotelOrderListDestinationHeaderItem(orderGroup))
            orderGroup.trips.forEach { tripGroup ->
                item(content = HotelOrderListDateRangeHeaderItem(orderGroup, tripGroup))
                // The same content object is used for every trip, so this item shows nothing from
                // the trip or the group.
                item(content = `ComposableSingletons$HotelOrderListScreenKt`.`lambda-1`)
                // Typed as List<Any?> because the index adapters work on untyped lists;
                // HotelOrderListOrderCardItem casts each entry back to HotelOrder.
                val tripOrders: List<Any?> = tripGroup.orders
                // With key = null, cards are identified by position, so an order inserted above
                // shifts the identity and remembered state of the cards below it.
                items(
                    count = tripOrders.size,
                    key = null,
                    contentType = HotelOrderListContentTypeAtIndex(
                        HotelOrderListNullContentType,
                        tripOrders,
                    ),
                    itemContent = HotelOrderListOrderCardItem(
                        tripOrders,
                        onAction,
                    ),
                )
            }
        }
    }
}

@Composable
internal fun DestinationHeader(
    destination: String,
    modifier: Modifier = Modifier,
) {
    // Color is a fixed ARGB literal rather than a theme value, unlike DateRangeHeader, which uses
    // AppColor.textSecondary.
    Text(
        text = destination,
        modifier = modifier.fillMaxWidth(),
        color = Color(0xFF1C1C25),
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
internal fun DateRangeHeader(
    startDate: HotelOrderHeaderDateRangeFormat,
    endDate: HotelOrderHeaderDateRangeFormat,
    modifier: Modifier = Modifier,
) {
    // Fields are joined as year/month/day - year/month/day with no padding added here, so any
    // leading zeros depend on how HotelOrderHeaderDateRangeFormat holds them.
    Text(
        text = "${startDate.year}/${startDate.month}/${startDate.day} - ${endDate.year}/${endDate.month}/${endDate.day}",
        modifier = modifier.fillMaxWidth(),
        color = AppColor.textSecondary,
        fontSize = 14.sp,
    )
}
