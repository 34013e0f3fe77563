/*
 * Shows a Paging 3 LazyPagingItems as a pull-to-refresh list for the promotion tabs. It picks
 * loading, empty or item content from the refresh state and the item count. A pull calls onRefresh
 * and does not itself refresh the paging.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.ui.compose.PullToRefresh

/**
 * A pull-to-refresh list of paged items: [loadingContent] until the first page has come (or while
 * no paging has been set), [emptyContent] when it came back empty, else one [itemContent] per item.
 */
@Composable
fun <T : Any> PromotionPaging(
    paging: LazyPagingItems<T>?,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    loadingContent: @Composable () -> Unit,
    emptyContent: @Composable () -> Unit,
    itemContent: @Composable (T) -> Unit,
) {
    // Loading content shows only while the first load has no items. A refresh over items already
    // loaded keeps the list on screen.
    if (paging == null || (paging.loadState.refresh == LoadState.Loading && paging.itemCount == 0)) {
        loadingContent()
        // The loading content is returned without the pull-to-refresh wrapper, so it cannot be
        // pulled.
        return
    }
    // The empty indicator shows no spinner while a refresh runs.
    PullToRefresh(
        onRefresh = onRefresh,
        modifier = modifier,
        indicator = {}
    ) {
        // A zero count after a finished or failed refresh shows the empty content; this branch
        // does not tell an error apart from no data.
        if (paging.itemCount == 0) {
            emptyContent()
        } else {
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                contentPadding = PaddingValues(vertical = 12.dp),
                modifier = Modifier.fillMaxWidth()
            ) {
                // Reading paging[index] is how Paging 3 learns the list position and loads further
                // pages while scrolling. A null placeholder draws nothing.
                items(paging.itemCount) { index ->
                    val item = paging[index] ?: return@items
                    itemContent(item)
                }
            }
        }
    }
}
