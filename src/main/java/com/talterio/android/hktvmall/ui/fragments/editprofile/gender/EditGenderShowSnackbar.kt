/*
 * EditGenderScreenLayout launches one of these per UI event, so each instance shows one fixed
 * message. While it waits, a newer event dismisses its snackbar before launching its own.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.gender

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda that shows the given message as a short snackbar; the passed scope is not used.
 */
class EditGenderShowSnackbar(
    private val snackbarHostState: SnackbarHostState,
    private val message: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the snackbar is dismissed or times out.
        snackbarHostState.showSnackbar(
            message = message,
            duration = SnackbarDuration.Short,
        )
    }
}
