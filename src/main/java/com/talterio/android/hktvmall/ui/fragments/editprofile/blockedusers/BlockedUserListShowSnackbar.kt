/*
 * Holds a SnackbarHostState and a message as a suspend function object; each call shows that
 * message once on the host with the short duration.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.blockedusers

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

// Shows the given message in a short snackbar
internal class BlockedUserListShowSnackbar(
    private val snackbarHostState: SnackbarHostState,
    private val message: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the snackbar is dismissed or times out, so the caller's coroutine stays busy
     * for the short duration.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is unused, and the SnackbarResult that showSnackbar returns is
        // discarded.
        snackbarHostState.showSnackbar(
            message = message,
            duration = SnackbarDuration.Short
        )
    }
}
