/*
 * Renders the group row at a given index, flags whether it is the first or last row, and passes a
 * callback that clears focus before reporting the selected id.
 */
package ui.share.select

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import com.solnobex.android.groupchat.data.models.share.Group

// One row of the group list (LazyColumn's items content).
class GroupItemLambda(
    private val groups: List<Group>,
    private val state: ShareUiState,
    private val controller: FocusManager,
    private val onSelect: (Long) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(items: LazyItemScope, index: Int) {
        val item = groups[index]
        // The last-row check uses the state's group count. GroupListBuilder passes that same list
        // as groups, so with 3 groups only index 2 is last.
        GroupItem(
            item,
            index == 0,
            index == state.getGroups().size - 1,
            GroupSelectCallback(controller, onSelect)
        )
    }
}
