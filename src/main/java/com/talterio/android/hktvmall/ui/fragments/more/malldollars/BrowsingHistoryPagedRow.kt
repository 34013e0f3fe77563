/*
 * Item content for the browsing history LazyColumn. BrowsingHistoryScreen builds it with the
 * shared paging items and its two callbacks, and the list calls it once per position. Each loaded
 * item becomes a full-width BrowsingHistoryListItem with a divider and 12 dp of vertical padding.
 * Both callbacks receive that item rather than the position.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.bg.model.user.BrowsingHistoryItem
import com.talterio.android.hktvmall.ui.views.hktv.drawDividerBehind
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.unit.Dp

// Renders one row of the paged browsing history list; rows not loaded yet are skipped.
internal class BrowsingHistoryPagedRow(
    private val browsingHistoryItems: LazyPagingItems<BrowsingHistoryItem>,
    private val onItemClick: (BrowsingHistoryItem) -> Unit,
    private val onHelpClick: (BrowsingHistoryItem) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * The lazy item scope is unused. Reading with get, unlike peek, also tells the pager which
     * position was accessed, and that is how scrolling loads further pages.
     */
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, position: Int) {
        // Paged lookup may return null for a position whose page has not arrived; such rows emit
        // nothing.
        val item = browsingHistoryItems[position]
        // The divider modifier comes before padding, so it applies to the row's full bounds.
        // BrowsingHistoryListItem then adds its own 16 dp of horizontal padding inside.
        if (item != null) {
            // Handlers close over this row's item, so a click reports the item shown even after
            // the list scrolls.
            BrowsingHistoryListItem(
                item = item,
                onItemClick = { onItemClick(item) },
                onHelpClick = { onHelpClick(item) },
                modifier = Modifier
                    .fillMaxWidth()
                    .drawDividerBehind(
                        color = strokePrimaryColor,
                        top = true
                    )
                    .padding(vertical = Dp(12f))
            )
        }
    }
}
