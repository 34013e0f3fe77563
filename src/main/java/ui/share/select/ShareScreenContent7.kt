package ui.share.select

import androidx.compose.runtime.Composable

/**
 * Fixed ShareScreenContent state with an empty result list, query "123" and isSearching true;
 * every callback is a no-op and the provider lambdas return constants.
 */
internal val ShareScreenContent7: @Composable () -> Unit = {
    ShowShareScreenContent(
        ShareUiState(emptyList(), "123", null, false, isSearching = true),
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
