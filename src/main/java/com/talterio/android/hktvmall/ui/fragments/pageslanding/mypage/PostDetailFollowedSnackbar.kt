/*
 * Suspending action that shows a short snackbar with the followed message; the page layout
 * launches it when a ShowFollowUserSnackBar event arrives.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class PostDetailFollowedSnackbar(
    private val snackbarHostState: SnackbarHostState,
    private val followedUserSnackbarMessage: String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused; the message and the action label are fixed when the closure is
     * built.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // showSnackbar suspends until the snackbar is dismissed or its action is pressed, which is
        // why the layout launches this in its own coroutine.
        snackbarHostState
            .showSnackbar(
                message = followedUserSnackbarMessage,
                actionLabel = "followed",
                duration = SnackbarDuration.Short
            )
    }
}
