/*
 * ShareScreen collects the view model's state and wires the view model's actions into
 * ShowShareScreenContent. ShowShareScreenContent draws a top bar, the search field, an optional
 * limit warning and one body chosen from the state. GroupItem draws each row. The selected and
 * maximum counts are read from the view model at each recomposition, which every new uiState
 * emission triggers.
 */
package ui.share.select

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.ResourceIds
import com.solnobex.android.groupchat.data.models.share.Group

/**
 * Group selection step of the share flow: a search field, the groups the user can share to
 * (at most [GroupSelectViewModel.getMaxSelectableCount] selected) and a confirm button that hands
 * the selection on.
 */
@Composable
fun ShareScreen(
    viewModel: GroupSelectViewModel,
    onDismiss: () -> Unit,
    onGrouprListSelected: (List<Group>) -> Unit,
    onStart: () -> Unit,
) {
    // Each emission of uiState recomposes the screen, and the counts passed below are read again
    // at that point.
    val state by viewModel.uiState.collectAsState()
    // Keyed on Unit, so onStart runs once when the screen enters composition and not on
    // recompositions.
    LaunchedEffect(Unit) { onStart() }
    // onConfirm reads the selection when tapped, not when composed, so it always sends the latest
    // toggles.
    ShowShareScreenContent(
        state = state,
        onDismiss = onDismiss,
        onQueryChange = viewModel::search,
        onToggle = viewModel::toggleSelection,
        onRetry = viewModel::reloadGroups,
        onConfirm = { onGrouprListSelected(viewModel.getSelectedGroups()) },
        selectedCount = viewModel.countSelected(),
        maxCount = viewModel.getMaxSelectableCount(),
    )
}

/**
 * Holds no state of its own; everything it shows and does comes in through its parameters.
 */
@Composable
internal fun ShowShareScreenContent(
    state: ShareUiState,
    onDismiss: () -> Unit,
    onQueryChange: (String) -> Unit,
    onToggle: (Long) -> Unit,
    onRetry: () -> Unit,
    onConfirm: () -> Unit,
    selectedCount: Int,
    maxCount: Int,
) {
    // Handed to GroupListBuilder together with the rows.
    val focusManager = LocalFocusManager.current
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onDismiss, content = ShareScreenSingletons.closeIconContent)
            // An empty weighted box takes the free width and pushes the confirm button to the end
            // of the bar.
            Box(Modifier.weight(1f))
            // Disabled while nothing is selected. The label appends the counts, for example
            // "(2/5)" with 2 chosen out of 5.
            TextButton(onClick = onConfirm, enabled = selectedCount > 0) {
                Text(
                    text = "${stringResource(ResourceIds.text_button_label)} ($selectedCount/$maxCount)",
                    fontSize = 16.sp,
                )
            }
        }
        // Shows the state's search text and sends each edit to onQueryChange. The look comes from
        // the decoration box and the divider drawn behind.
        BasicTextField(
            value = state.getSearchText(),
            onValueChange = onQueryChange,
            singleLine = true,
            modifier = Modifier.fillMaxWidth().drawBehind(DividerDrawer).padding(horizontal = 16.dp, vertical = 8.dp),
            decorationBox = SearchFieldContent(state, onQueryChange),
        )
        // When the state raises the flag, shows the limit as full in red, for example "5/5".
        if (state.getShowMaxSelectionWarning()) {
            Text(
                text = "$maxCount/$maxCount",
                color = Color.Red,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            )
        }
        Box(Modifier.fillMaxWidth().weight(1f)) {
            // Branch order matters. A search with an empty list shows the spinner even if an error
            // is set, while a search that already has groups keeps the list on screen. The empty
            // text appears only with no search running, no error and no groups.
            when {
                state.getSearching() && state.getGroups().isEmpty() ->
                    CircularProgressIndicator(Modifier.align(Alignment.Center))
                // getError is read twice, and the assertion relies on it returning the same value
                // as the check above.
                state.getError() != null ->
                    ErrorScreen(message = state.getError()!!, onClick = onRetry)
                state.getGroups().isEmpty() ->
                    Text(
                        text = stringResource(ResourceIds.emptyTitle),
                        modifier = Modifier.align(Alignment.Center),
                    )
                else -> LazyColumn(Modifier.fillMaxSize(), content = GroupListBuilder(state, focusManager, onToggle))
            }
        }
    }
}

/**
 * One selectable group row: checkbox, name and member count; rows but the last end in a divider,
 * and the first keeps a gap under the search field.
 */
@Composable
internal fun GroupItem(group: Group, isFirst: Boolean = false, isLast: Boolean = false, onClick: (Long) -> Unit) {
    // Every row except the last draws a divider. clickable comes before padding, so the padded
    // area is tappable too.
    Row(
        Modifier.fillMaxWidth().then(if (isLast) Modifier else Modifier.drawBehind(DividerDrawer))
            .clickable { onClick(group.id) }
            .padding(start = 16.dp, end = 16.dp, top = if (isFirst) 16.dp else 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Both the checkbox and the row send the group id, so either one toggles the same
        // selection.
        Checkbox(checked = group.isSelected, onCheckedChange = { onClick(group.id) })
        // A null name shows as blank. The weight gives the name the leftover width and ellipsizes
        // it, so the count stays visible.
        Text(
            text = group.name ?: "",
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            fontSize = 16.sp,
        )
        // The member count sits in parentheses after the name, for example "(12)".
        Text(text = "(${group.memberCount})", color = Color.Gray, fontSize = 14.sp)
    }
}
