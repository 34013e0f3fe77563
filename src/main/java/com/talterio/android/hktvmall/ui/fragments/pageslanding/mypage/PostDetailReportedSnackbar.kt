/*
 * Effect body run after a post is reported. It closes the more-options bottom sheet by clearing
 * the shared flag, then shows the given message in the page's SnackbarHostState.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class PostDetailReportedSnackbar(
    private val snackbarHostState: SnackbarHostState,
    private val postReportedSnackbarMessage: String,
    private val showMoreBottomSheet: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; the snackbar is shown with no action label and a short
     * duration.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The sheet is hidden before the snackbar because showSnackbar suspends until the snackbar
        // is dismissed or times out.
        showMoreBottomSheet.value = false
        // Because showSnackbar suspends until the snackbar goes away, cancelling the coroutine
        // running this also removes the snackbar. The SnackbarResult it returns is discarded.
        snackbarHostState.showSnackbar(
            message = postReportedSnackbarMessage,
            actionLabel = null,
            duration = SnackbarDuration.Short
        )
    }
}
