/*
 * Serves as the root content of the live details ComposeView. It ties disposal of the composition
 * to the view tree lifecycle, collects the ViewModel's UI state, sends Init once with the page
 * arguments, and draws the fragment's Content with the current state.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer

internal class LiveDetailsComposeViewContent(val view: ComposeView, val fragment: LiveDetailsPageFragment, val componentId: Long, val userUuid: String?, val streamer: KocStreamer?) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Disposal follows the view tree lifecycle, so the composition is torn down when the
        // fragment view is destroyed, not on detach.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // collectAsState recomposes this block on every new state, so Content always gets the
        // latest value.
        val uiState: State<LiveDetailsUiState> = fragment.viewModel.uiState.collectAsState()
        // Keyed on Unit, Init is sent once per composition, not on each recomposition from new
        // state.
        LaunchedEffect(Unit) {
            // componentId, userUuid and streamer are captured when this object is built, so Init
            // carries those values.
            fragment.viewModel.onAction(LiveDetailsUiAction.Init(componentId, userUuid, streamer))
        }
        fragment.Content(uiState.value)
    }
}
