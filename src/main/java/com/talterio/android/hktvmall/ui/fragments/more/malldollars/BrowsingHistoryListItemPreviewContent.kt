/*
 * Wraps a fixed BrowsingHistoryItem as a composable function object, so a preview can draw one
 * history row without real callbacks.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.bg.model.user.BrowsingHistoryItem

// Preview content showing a single browsing history item with no-op click handlers.
internal class BrowsingHistoryListItemPreviewContent(
    private val previewItem: BrowsingHistoryItem,
) : @Composable () -> Unit {
    /**
     * Both click handlers are empty lambdas, so tapping the row or its help control in the preview
     * does nothing.
     */
    @Composable
    override fun invoke() {
        // With the default modifier, the row is tappable only for a MALLDOLLAR_FOUND item, and the
        // help button shows only when showButton is true.
        BrowsingHistoryListItem(
            item = previewItem,
            onItemClick = {},
            onHelpClick = {}
        )
    }
}
