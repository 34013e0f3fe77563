package ui.share.select

import d0.v_2
import g1.c_2
import kotlin.jvm.internal.Lambda
import o1.e_2

internal class GroupListBuilder(
    private val state: ShareUiState,
    private val controller: e_2,
    private val onSelect: (Long) -> Unit
) : Lambda<Unit>(1), (v_2) -> Unit {
    /**
     * The item count and the row lambda use the same list snapshot, so index stays within bounds
     * for every row.
     */
    override fun invoke(lazyColumn: v_2) {
        val items = state.getGroups()
        lazyColumn.b(
            items.size,
            null,
            ItemKeyLookup(items),
            c_2.c(
                -1091073711,
                true,
                GroupItemLambda(items, state, controller, onSelect)
            )
        )
    }
}
