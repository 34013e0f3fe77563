package ui.share.select

import androidx.compose.runtime.Composable

/**
 * Same fixed content as ShareScreenContent7 but with an empty query and isSearching false;
 * callbacks do nothing; 2 of at most 5 are selected.
 */
internal val ShareScreenContent8: @Composable () -> Unit = {
    ShowShareScreenContent(
        ShareUiState(emptyList(), "", null, isSearching = false),
        {},
        {},
        {},
        {},
        {},
        2,
        5
    )
}
