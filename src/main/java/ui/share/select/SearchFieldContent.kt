package ui.share.select

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds
import app.resources.ResourceIds

// The search field's decoration: the hint or the clear icon, under the text field itself.
internal class SearchFieldContent(
    private val state: ShareUiState,
    private val onQueryChange: (String) -> Unit
) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
            // Placeholder while the query is empty, clear icon otherwise.
            if (state.getSearchText().length == 0) {
                Text(
                    stringResource(ResourceIds.searchHint),
                    color = Color.Gray,
                    fontSize = 16.sp,
                    lineHeight = 20.sp
                )
            } else if (state.getSearchText().length > 0) {
                // The remembered clear action is rebuilt only when onQueryChange changes.
                val clearAction = remember(onQueryChange) { ClearQueryAction(onQueryChange) }
                Image(
                    painterResource(DrawableIds.clearIcon),
                    null,
                    Modifier.align(Alignment.CenterEnd).wrapContentSize().clickable(onClick = clearAction)
                )
            }

            // The text field is drawn after the hint or icon.
            innerTextField()
        }
    }
}
