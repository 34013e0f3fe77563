package ui.share.select

import androidx.compose.runtime.Composable

/**
 * Same fixed content as ShareScreenContent7 but with an empty query and isSearching false;
 * callbacks do nothing and the providers return constants.
 */
internal val ShareScreenContent8: @Composable () -> Unit = {
    ShowShareScreenContent(
        ShareUiState(emptyList(), "", null, false, isSearching = false),
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        { emptyList() },
        { 2 },
        { 5 }
    )
}
