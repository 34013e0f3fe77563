package ui.share.select

import androidx.compose.runtime.Composable

/**
 * Fixed ShareScreenContent state with an empty result list, query "123" and isSearching true;
 * every callback is a no-op; 2 of at most 5 are selected.
 */
internal val ShareScreenContent7: @Composable () -> Unit = {
    ShowShareScreenContent(
        ShareUiState(emptyList(), "123", null, isSearching = true),
        {},
        {},
        {},
        {},
        {},
        2,
        5
    )
}
