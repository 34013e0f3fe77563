/*
 * Fills a LazyColumn for the mall dollar screen from the state and callbacks held by the
 * constructor, and hands them on to the item content objects it creates. Each call adds the
 * summary item, the sticky record header and the browsing history item. When a paging list exists,
 * it then adds the paged rows and, if there are none, the empty-state item. Row taps become
 * NavigateToMallDollarDetails actions that carry the tapped item and its date flag. The file-level
 * opt-in covers stickyHeader, which needs ExperimentalFoundationApi.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails

/**
 * Builds the LazyColumn content: top section, sticky header, a further item, then paged rows.
 * Declaration order is display order.
 */
class MyMallDollarListContent(
    private val lazyPagingItems: LazyPagingItems<MallDollarDetails>?,
    private val onScreenAction: (MyMallDollarScreenAction) -> Unit,
    private val uiState: MyMallDollarUiState,
    private val emitPing: State<(MyMallDollarPingKafkaEvent) -> Unit>,
    private val snackbarHostState: SnackbarHostState,
    private val density: Density,
    private val isStuckAtTop: MutableState<Boolean>,
    private val onAction: (MyMallDollarAction) -> Unit,
) : Function1<LazyListScope, Unit> {

    /**
     * Runs whenever the LazyColumn content lambda is evaluated, so all items are declared again
     * from this object's uiState and the current paging snapshot.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // The summary comes first so it can scroll out of view, leaving the sticky header pinned
        // at the top.
        lazyColumn.item(
            content = MyMallDollarSummaryItem(
                onScreenAction,
                uiState,
                emitPing,
                snackbarHostState,
            )
        )
        // The sticky header stays pinned while the paged rows below it scroll, and gets
        // isStuckAtTop to track that.
        lazyColumn.stickyHeader(
            content = MyMallDollarRecordStickyHeader(
                density,
                isStuckAtTop,
                uiState,
                lazyPagingItems,
                onAction,
                onScreenAction,
            )
        )
        // Declared after the sticky header, so this item scrolls beneath it along with the rows.
        lazyColumn.item(
            content = MyMallDollarBrowsingHistoryItem(onScreenAction)
        )
        // A null paging list adds neither rows nor the empty state, so only the three fixed items
        // show.
        if (lazyPagingItems != null) {
            // The callback receives the row's item and whether its date is shown, and passes both
            // unchanged into the details action.
            lazyColumn.mallDollarListItems(lazyPagingItems) { item, isDateShow ->
                onScreenAction.invoke(
                    MyMallDollarScreenAction.NavigateToMallDollarDetails(
                        item,
                        isDateShow
                    )
                )
            }
        }
        // Empty-state content when the paged list has no items
        if (lazyPagingItems != null && lazyPagingItems.itemCount == 0) {
            // Shown when itemCount is 0. This includes the moment before the first page loads, so
            // the empty content can flash before data arrives.
            lazyColumn.item(content = MyMallDollarEmptyListItem)
        }
    }
}
