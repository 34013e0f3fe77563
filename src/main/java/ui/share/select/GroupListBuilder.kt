/*
 * Fills a LazyColumn with one row per group in the UI state.
 */
package ui.share.select

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusManager
import kotlin.jvm.internal.Lambda

internal class GroupListBuilder(
    private val state: ShareUiState,
    private val controller: FocusManager,
    private val onSelect: (Long) -> Unit
) : Lambda<Unit>(1), (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Reads the list once, so the count, content type and row content all index the same list.
        val items = state.getGroups()
        lazyColumn.items(
            items.size,
            null,
            ItemKeyLookup(items),
            GroupItemLambda(items, state, controller, onSelect)
        )
    }
}
