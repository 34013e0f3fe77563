package app.share

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Passes each new share message on and, when the text has grown, brings the
 * field into view after a short delay.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class InputChangeListener(
    private val onValueChange: (String) -> Unit,
    private val state: ShareEditUiState,
    private val scope: CoroutineScope,
    private val bringIntoViewRequester: BringIntoViewRequester,
) : (String) -> Unit {
    override fun invoke(newValue: String) {
        onValueChange(newValue)
        // Compared with the message from before this change; the state passed in still holds it,
        // so only growth (typing, pasting) scrolls and deletions do not.
        if (newValue.length > state.shareMsg.length) {
            scope.launch {
                // Waits 100 ms, giving the field time to relayout before it is brought into view.
                delay(100L)
                bringIntoViewRequester.bringIntoView()
            }
        }
    }
}
