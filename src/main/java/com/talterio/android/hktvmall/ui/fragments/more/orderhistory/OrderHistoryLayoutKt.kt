/*
 * Builds the order history screen: a horizontal row of three shortcut items, a two-tab bar, and
 * one lazy list that holds both the processing and completed order sections. Each section is fed
 * by a paging flow taken from the view model's UI state. The tab bar and the list share one
 * LazyListState. Tapping a tab records it in the view model and scrolls the list to that section's
 * start index, while changes of the list's first visible index are collected together with the
 * completed section's start index. That start index is counted from the rows the processing
 * section emits, so it must stay in step with the items built inside the LazyColumn.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component.OrderHistoryTab
import com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component.OrderHistoryViewModel
import com.talterio.android.hktvmall.ui.utils.system.NotificationUtils
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Layout for Order History page
 *
 * @param onWetMarketOrderHistoryShortcutClick a callback supply wet market order history shortcut click
 * @param onHKTVLiveOrderHistoryShortcutClick a callback supply hktv live order history shortcut click
 * @param onInsuranceOrderHistoryShortcutClick a callback supply insurance order history shortcut click
 * @param onOrderHistoryCardClick a callback supply order history card click
 * @param onReAddItemClick a callback supply re-add item click
 * @param onReAddingItem a callback supply re-adding item
 * @param onReAddingItemSuccess a callback supply re-adding item success
 * @param onReAddingItemFail a callback supply re-adding item failed
 * @param viewModel viewModel supplying for Order History page
 * @param modifier for [OrderHistoryLayout]
 */
@Composable
fun OrderHistoryLayout(
    onWetMarketOrderHistoryShortcutClick: () -> Unit,
    onHKTVLiveOrderHistoryShortcutClick: () -> Unit,
    onInsuranceOrderHistoryShortcutClick: () -> Unit,
    onOrderHistoryCardClick: (OCCOrderIndex) -> Unit,
    onThreeDigitReceivalCodeClick: (OCCOrderIndex) -> Unit,
    onDownloadInvoiceClick: (String) -> Unit,
    onReAddItemClick: (String) -> Unit,
    onReAddingItem: () -> Unit,
    onReAddingItemSuccess: () -> Unit,
    onReAddingItemFail: () -> Unit,
    onWriteReviewClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: OrderHistoryViewModel
) {
    // The context is used for the notification prompt, analytics pings and string lookup, and is
    // passed to the show-more rows.
    val context = LocalContext.current
    // This scope is bound to the composition, so a scroll launched from a tab click is cancelled
    // if the layout leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The list state is shared by the LazyColumn, the tab click scrolls and the
    // first-visible-index watcher, so all three see the same scroll position.
    val orderHistoryTabLazyListState = rememberLazyListState()
    val orderHistoryUiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Either paging flow may be null. A null flow leaves its refresh state null, so its section
    // falls through to the loading placeholder below.
    val processingOrderHistoryItems = orderHistoryUiState.processingOrders?.collectAsLazyPagingItems()
    val completedOrderHistoryItems = orderHistoryUiState.completedOrders?.collectAsLazyPagingItems()

    // An effect keyed on Unit runs once each time its flag turns true and the effect enters
    // composition. It does not repeat while the flag stays true, but fires again after the flag
    // goes false and back to true.
    if (orderHistoryUiState.isReAddingItem) {
        LaunchedEffect(key1 = Unit) {
            onReAddingItem()
        }
    }

    if (orderHistoryUiState.isReAddingItemSuccess) {
        LaunchedEffect(key1 = Unit) {
            onReAddingItemSuccess()
        }
    }

    if (orderHistoryUiState.isReAddingItemFail) {
        LaunchedEffect(key1 = Unit) {
            onReAddingItemFail()
        }
    }

    // This runs once per entry into composition and asks the user to enable notifications only
    // when NotificationUtils reports they should be prompted.
    LaunchedEffect(key1 = Unit) {
        if (NotificationUtils.shouldPromptUserToSettings(context)) {
            val promptText = context.getString(R.string.notify_hud_message_order_history)
            NotificationUtils.displayTurnOnNotificationPrompt(context, promptText)
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each shortcut item wraps one of the three shortcut callbacks.
        LazyRow(
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item(content = WetMarketOrderHistoryShortcutItem(onWetMarketOrderHistoryShortcutClick))

            item(content = HKTVLiveOrderHistoryShortcutItem(onHKTVLiveOrderHistoryShortcutClick))

            item(content = InsuranceOrderHistoryShortcutItem(onInsuranceOrderHistoryShortcutClick))
        }

        val processingOrderTabStartIndex = 0 // Processing order header is the first item
        // The keys include the item count and the append end flag, so the index is recomputed as
        // pages arrive. With 5 processing orders and more to load, it is 1 + 5 + 1 = 7; once all
        // are loaded it is 6. With no items or no paging data, it is 2: the header plus one empty,
        // error or loading placeholder row.
        val completedOrderTabStartIndex = remember(
            processingOrderHistoryItems,
            processingOrderHistoryItems?.itemCount,
            processingOrderHistoryItems?.loadState?.append?.endOfPaginationReached
        ) {
            if (processingOrderHistoryItems != null && processingOrderHistoryItems.itemCount > 0) {
                var itemNumViewBeforeCompletedOrder = 0
                itemNumViewBeforeCompletedOrder += 1 // Header of processing orders
                itemNumViewBeforeCompletedOrder += processingOrderHistoryItems.itemCount // processing order items
                if (processingOrderHistoryItems.loadState.append.endOfPaginationReached.not()) {
                    itemNumViewBeforeCompletedOrder += 1 // Extra item while more processing orders can be loaded
                }
                itemNumViewBeforeCompletedOrder
            } else {
                2
            }
        }

        // derivedStateOf narrows the read to the first visible index alone. The un-keyed remember
        // keeps the same derived state across recompositions.
        val firstVisibleItemIndex = remember {
            derivedStateOf { orderHistoryTabLazyListState.firstVisibleItemIndex }
        }
        // Follow changes of the first visible item of the order list
        LaunchedEffect(completedOrderTabStartIndex) {
            // The effect restarts whenever the completed start index changes, so the collector is
            // always built with the current boundary. distinctUntilChanged drops repeats of the
            // same index.
            snapshotFlow(OrderHistoryFirstVisibleIndexReader(firstVisibleItemIndex))
                .distinctUntilChanged()
                .collect(OrderHistoryViewingTabCollector(viewModel, completedOrderTabStartIndex))
        }

        // Colours are resolved once outside the loop. The selected colour also serves as the
        // underline colour.
        val tabTextSelectedColor = colorResource(id = R.color.order_history_tab_text_selected)
        val tabTextDefaultColor = colorResource(id = R.color.order_history_tab_text_default)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // One tab box is drawn per enum entry, in declaration order.
            OrderHistoryTab.entries.forEach { tab ->
                Box(
                    modifier = Modifier
                        .width(IntrinsicSize.Max)
                        .clickableNoRipple {
                            // A tab-specific analytics event is pinged before the tab state is
                            // changed.
                            when (tab) {
                                OrderHistoryTab.Processing -> OrderHistoryAnalytics.ClickOrderProcessing.ping(
                                    context
                                )

                                OrderHistoryTab.Completed -> OrderHistoryAnalytics.ClickOrderCompleted.ping(
                                    context
                                )
                            }
                            // The view model holds the selected tab. The highlight below reads it
                            // from the UI state rather than from this click.
                            viewModel.updateViewingOrderHistoryTab(tab)
                            // Processing scrolls to 0, its header. Completed scrolls to the
                            // computed index, which points at the completed header; for example,
                            // index 7 when there are 5 processing rows plus a show-more row.
                            val scrollToIndex = when (tab) {
                                OrderHistoryTab.Processing -> processingOrderTabStartIndex
                                OrderHistoryTab.Completed -> completedOrderTabStartIndex
                            }
                            // The scroll runs in a coroutine because the click lambda is not a
                            // suspend context.
                            coroutineScope.launch(
                                block = OrderHistoryTabScrollToIndex(orderHistoryTabLazyListState, scrollToIndex)
                            )
                        }
                ) {
                    // Selection is decided only by the UI state's selectedOrderHistoryTab.
                    val isSelected = orderHistoryUiState.selectedOrderHistoryTab == tab
                    val tabTextColor = if (isSelected) tabTextSelectedColor else tabTextDefaultColor
                    Text(
                        text = when (tab) {
                            OrderHistoryTab.Processing -> stringResource(id = R.string.order_history_tab_title_in_progress)
                            OrderHistoryTab.Completed -> stringResource(id = R.string.order_history_tab_title_completed)
                        },
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(vertical = 4.dp),
                        color = tabTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Thin,
                        lineHeight = 24.sp
                    )

                    // The underline is always drawn and only made transparent when unselected, so
                    // the box keeps the same height in both states.
                    HorizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomStart),
                        thickness = 2.dp,
                        color = if (isSelected) tabTextSelectedColor else Color.Transparent
                    )
                }
            }
        }

        // The row order here must stay as is: processing header, then processing rows or one
        // placeholder, then an optional show-more row, then the completed header.
        // completedOrderTabStartIndex counts exactly these rows.
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = orderHistoryTabLazyListState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Processing order header is always shown
            item(content = ComposableSingletons.inProgressHeader)

            // Processing Orders
            val processingOrderRefreshLoadState = processingOrderHistoryItems?.loadState?.refresh
            // Order rows appear only once the refresh has finished without error. A refresh still
            // in progress, or a null paging object, shows the loading placeholder.
            if (processingOrderHistoryItems != null && processingOrderRefreshLoadState is LoadState.NotLoading) {
                if (processingOrderHistoryItems.itemCount > 0) {
                    // One list item is created per loaded count. ProcessingOrderItem builds each
                    // row from the paging items and the card, re-add, receival code and invoice
                    // callbacks.
                    items(
                        processingOrderHistoryItems.itemCount,
                        itemContent = ProcessingOrderItem(
                            processingOrderHistoryItems,
                            onReAddItemClick,
                            onThreeDigitReceivalCodeClick,
                            onDownloadInvoiceClick,
                            onOrderHistoryCardClick
                        )
                    )
                    // The show-more row stays while the append load has not reached the end of
                    // pagination. It matches the extra +1 in the start index.
                    if (processingOrderHistoryItems.loadState.append.endOfPaginationReached.not()) {
                        item(content = ProcessingOrdersShowMoreItem(context, processingOrderHistoryItems))
                    }
                } else {
                    // An empty result takes exactly one row, which matches the 2 counted in the
                    // start index's else branch.
                    item(content = ComposableSingletons.inProgressEmptyPlaceholder)
                }
            } else if (processingOrderRefreshLoadState is LoadState.Error) {
                // A failed refresh replaces the processing rows with a single error row.
                item(content = ComposableSingletons.inProgressErrorPlaceholder)
            } else {
                item(content = ComposableSingletons.inProgressLoadingPlaceholder)
            }

            // Completed order header text
            item(content = ComposableSingletons.completedHeader)

            // Completed orders
            val completedOrderRefreshLoadState =
                completedOrderHistoryItems?.loadState?.refresh
            // The completed section follows the same refresh rules. Its rows come after the
            // boundary, so they do not change any tab index.
            if (completedOrderHistoryItems != null && completedOrderRefreshLoadState is LoadState.NotLoading) {
                if (completedOrderHistoryItems.itemCount > 0) {
                    // CompletedOrderItem also receives the write-review callback, which the
                    // processing rows do not get.
                    items(
                        completedOrderHistoryItems.itemCount,
                        itemContent = CompletedOrderItem(
                            completedOrderHistoryItems,
                            onReAddItemClick,
                            onThreeDigitReceivalCodeClick,
                            onDownloadInvoiceClick,
                            onWriteReviewClick,
                            onOrderHistoryCardClick
                        )
                    )
                    // As in the processing section, the show-more row appears until pagination
                    // reports its end.
                    if (completedOrderHistoryItems.loadState.append.endOfPaginationReached.not()) {
                        item(content = CompletedOrdersShowMoreItem(context, completedOrderHistoryItems))
                    }
                } else {
                    // An empty completed order list shows the completed placeholder
                    item(content = ComposableSingletons.completedEmptyPlaceholder)
                }
            } else if (completedOrderRefreshLoadState is LoadState.Error) {
                // A failed refresh of completed orders shows a single error row in place of the
                // list.
                item(content = ComposableSingletons.completedErrorPlaceholder)
            } else {
                // A refresh in progress, or no paging data, shows the loading placeholder.
                item(content = ComposableSingletons.completedLoadingPlaceholder)
            }
        }
    }
}
