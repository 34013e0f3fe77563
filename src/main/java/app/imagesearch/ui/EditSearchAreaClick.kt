/*
 * Click handler that flips the shared edit-area flag, so each tap opens or closes it, and reports
 * an edit_search_area tracking event.
 */
package app.imagesearch.ui

import androidx.compose.runtime.MutableState
import com.solnobex.android.imagesearch.ImageSearchCallback

class EditSearchAreaClick(
    private val viewModel: ImageSearchViewModel,
    private val groupSheetState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        groupSheetState.value = !groupSheetState.value
        ImageSearchCallback.trackEvent(
            viewModel.listener,
            "image_search",
            "edit_search_area"
        )
    }
}
