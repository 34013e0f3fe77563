/*
 * Holds one preview item and draws it through BrowsingHistoryListItem, so whether a help button
 * appears depends only on that item's showButton field.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.bg.model.user.BrowsingHistoryItem

// Preview content showing a single browsing history item with no-op click handlers.
internal class BrowsingHistoryListItemWithoutButtonPreviewContent(
    private val previewItem: BrowsingHistoryItem,
) : @Composable () -> Unit {
    /**
     * Because invoke is marked composable, it can only be called from inside a composition, such
     * as a preview.
     */
    @Composable
    override fun invoke() {
        // Passes the same arguments as the other preview, so this renders identically to it
        // despite the name.
        BrowsingHistoryListItem(
            item = previewItem,
            onItemClick = {},
            onHelpClick = {}
        )
    }
}
