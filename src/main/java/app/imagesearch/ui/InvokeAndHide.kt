/*
 * Runs the callback for the chosen sort option first, then closes the sort menu by setting
 * showSort to false.
 */
package app.imagesearch.ui

import androidx.compose.runtime.MutableState

internal class InvokeAndHide(
    private val onSelect: (SortOrder) -> Unit,
    private val opt: SortOrder,
    private val showSort: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        onSelect(opt)
        showSort.value = false
    }
}
