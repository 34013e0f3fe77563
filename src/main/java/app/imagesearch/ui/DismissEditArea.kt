/*
 * Click handler that hides the edit area by clearing the shared flag.
 */
package app.imagesearch.ui

import androidx.compose.runtime.MutableState

class DismissEditArea(private val groupSheetState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        groupSheetState.value = false
    }
}
