/*
 * Lays out the live details page for one UI state: the page itself, a centered spinner while
 * loading, a not-found alert while showDialog is true, and a snackbar host pinned to the bottom.
 * The page's UI actions reach the fragment's ViewModel through LiveDetailsUiActionForwarder. Its
 * screen events go to LiveDetailsScreenEventHandler, which is built with this same state. The
 * alert's back action clears showDialog and then goes back.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.fragments.liveStreet.compose.LiveDetailsPage
import com.talterio.android.hktvmall.ui.fragments.liveStreet.compose.LiveShowNotFoundAlert

internal class LiveDetailsFragmentContent(val uiState: LiveDetailsUiState, val showDialog: MutableState<Boolean>, val snackbarHostState: SnackbarHostState, val fragment: LiveDetailsPageFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val state: LiveDetailsUiState = uiState
        val dialog: MutableState<Boolean> = showDialog
        val hostState: SnackbarHostState = snackbarHostState
        val pageFragment: LiveDetailsPageFragment = fragment
        // Children are drawn in order, so the page sits above the spinner and alert, and the
        // snackbar host, added last, is on top.
        Box(modifier = Modifier.fillMaxSize()) {
            // The spinner is drawn alongside the page, not instead of it; loading never hides the
            // page content.
            if (state.isLoading) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
            // showDialog is a MutableState read here, so setting it to true elsewhere recomposes
            // this block and shows the alert.
            if (dialog.value) {
                LiveShowNotFoundAlert(LiveShowNotFoundBackClick(dialog, pageFragment))
            }
            // A new event handler is built for each state, so Share uses the componentId and uuid
            // of the state drawn at that moment.
            LiveDetailsPage(
                state,
                LiveDetailsUiActionForwarder(pageFragment),
                LiveDetailsScreenEventHandler(pageFragment, state)
            )
            // Navigation bar padding keeps snackbars clear of the system bar at the bottom edge.
            SnackbarHost(hostState, Modifier.navigationBarsPadding().fillMaxWidth().align(Alignment.BottomCenter))
        }
    }
}
