package ui.share.select

import kotlin.jvm.internal.Lambda
import o1.e_2

internal class GroupSelectCallback(
    private val controller: e_2,
    private val onSelect: (Long) -> Unit
) : Lambda<Unit>(1), (Long) -> Unit {
    override fun invoke(id: Long) {
        // Runs the controller call with false before handing the id on, so the caller's onSelect
        // always comes second.
        e_2.o(controller, false, 1, null)
        onSelect(id)
    }
}
