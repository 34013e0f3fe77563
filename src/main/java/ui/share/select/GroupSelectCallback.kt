package ui.share.select

import kotlin.jvm.internal.Lambda
import androidx.compose.ui.focus.FocusManager

internal class GroupSelectCallback(
    private val controller: FocusManager,
    private val onSelect: (Long) -> Unit
) : Lambda<Unit>(1), (Long) -> Unit {
    override fun invoke(id: Long) {
        // Clears the focus before handing the id on, so the caller's onSelect
        // always comes second.
        controller.clearFocus()
        onSelect(id)
    }
}
