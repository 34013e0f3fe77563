/*
 * Back handler that pops the navigation stack, then reports which screen was left: the edit search
 * area event when the shared flag is set, otherwise the result screen event.
 */
package app.imagesearch.ui

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.solnobex.android.imagesearch.ImageSearchCallback

class OnBackClicked(
    private val navController: NavHostController,
    private val viewModel: ImageSearchViewModel,
    private val groupSheetState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The returned result is ignored, so an event is tracked even when nothing was popped.
        navController.popBackStack()
        if (groupSheetState.value) {
            ImageSearchCallback.trackEvent(
                viewModel.listener,
                "image_search",
                "click_edit_search_area_back"
            )
        } else {
            ImageSearchCallback.trackEvent(
                viewModel.listener,
                "image_search",
                "click_image_search_result_back"
            )
        }
    }
}
