/*
 * Composes the revamped product detail screen from a fragment and its view model. A single
 * launched effect reports the screen view and turns one-off UI events into snackbars. The
 * collected UI state drives PdpRevampMainLayout, and an image viewer is laid over the layout while
 * the fragment's showImageViewer flag is set. The fragment acts as shared state: this code reads
 * its viewModel, isMenuBarOpen, showImageViewer, mediaList and selectedImageIndex, and the
 * viewer's close handler writes the flag and the scroll direction back. Every snackbar goes
 * through one SnackbarHostState, which is also handed to the layout to display them.
 */
package com.talterio.android.hktvmall.ui.fragments.products

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpRevampUiEvent
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.PdpRevampMainLayout
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media.MediaImageViewer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A composable function object holding only the fragment; ProductDetailRevampScreenSurface builds
 * one as its Surface content.
 */
internal class ProductDetailRevampScreenContent(
    private val fragment: ProductDetailFragmentRevamp,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Remembered so the snackbar host survives recomposition. SnackbarHostState shows one
        // snackbar at a time, and later showSnackbar calls wait their turn.
        val snackbarHostState = remember { SnackbarHostState() }
        // Coroutines launched from this scope are cancelled when this content leaves composition,
        // which also drops any snackbars still waiting.
        val scope = rememberCoroutineScope()
        // The context is captured during composition and used later inside the effect to resolve
        // string resources.
        val context = LocalContext.current

        // Keyed on Unit, this effect starts once per composition and is not restarted by
        // recomposition, so the screen view is reported once and a single collector runs.
        LaunchedEffect(Unit) {
            // Sends the screen view before collection starts, because collectLatest suspends here
            // for as long as the effect runs.
            fragment.handleTraction(PdpTraction.ScreenViewKafka(fragment.getGAScreenName()))
            // Shows the view model's one-off UI events as snackbars
            fragment.viewModel.uiEvent.collectLatest { event ->
                when (event) {
                    is PdpRevampUiEvent.GeneralError ->
                        scope.launch {
                            // Each event launches its own coroutine, so collectLatest moving to
                            // the next event does not cancel a snackbar still showing.
                            snackbarHostState.showSnackbar(context.getString(R.string._common_unexpected_error))
                        }
                    is PdpRevampUiEvent.APIResultMessage ->
                        scope.launch {
                            // Empty messages are dropped so no blank snackbar is shown.
                            context.getString(event.resId)
                                .takeIf { it.isNotEmpty() }
                                ?.let { snackbarHostState.showSnackbar(it) }
                        }
                    is PdpRevampUiEvent.DuplicateReportReview ->
                        scope.launch {
                            // This event carries its own message text rather than a resource id,
                            // so no string lookup happens.
                            event.message
                                .takeIf { it.isNotEmpty() }
                                ?.let { snackbarHostState.showSnackbar(it) }
                        }
                }
            }
        }
        // Collection pauses while the lifecycle is below STARTED, and each new state recomposes
        // the layout.
        val state = fragment.viewModel.uiState.collectAsStateWithLifecycle().value
        // The two callbacks are bound references: core actions go to the view model's onAction,
        // and view actions go to the fragment's handleViewAction.
        PdpRevampMainLayout(
            uiState = state,
            onAction = fragment.viewModel::onAction,
            onViewAction = fragment::handleViewAction,
            snackbarHostState = snackbarHostState,
            modifier = Modifier.fillMaxSize(),
            isMenuBarOpen = fragment.isMenuBarOpen,
        )

        // The viewer is composed after the main layout in the same Surface, so it draws on top of
        // it.
        if (fragment.showImageViewer) {
            // Runs on every recomposition while the viewer is open, keeping scroll direction DOWN;
            // closing the viewer sets it back to UP.
            fragment.onScrollDirectionChanged(ScrollDirection.DOWN)
            // With an empty media list nothing is drawn, yet showImageViewer stays true, since
            // only onClose resets it.
            fragment.mediaList
                .takeIf { it.isNotEmpty() }
                ?.let { mediaList ->
                    MediaImageViewer(
                        mediaList = mediaList,
                        selectedIndex = fragment.selectedImageIndex,
                        onClose = {
                            fragment.showImageViewer = false
                            fragment.onScrollDirectionChanged(ScrollDirection.UP)
                        },
                    )
                }
        }
    }
}
