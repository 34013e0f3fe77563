/*
 * Holds reusable composable lambdas for the share screen: two close icons, a text button label,
 * and previews of several screen states. Each screen preview builds a ShareUiState by hand and
 * passes it to ShowShareScreenContent along with five no-op callbacks and the same two integers, 2
 * and 5. Only the state differs between them: groups, search text, error and isSearching. Because
 * the lambdas are properties of an object, each one is created once and shared by every caller.
 */
package ui.share.select

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds
import app.resources.ResourceIds
import com.solnobex.android.groupchat.data.models.share.Group

// Shared composable lambdas used by the share screen and its previews.
object ShareScreenSingletons {

    /**
     * Unlike the small close icon below, this one is tinted gray and has no
     * explicit size.
     */
    val closeIconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableIds.ic_close),
            contentDescription = "close",
            tint = Color.Gray
        )
    }

    /**
     * Fixed at 24dp and given no tint, so Material3 falls back to the current content color, which
     * follows the color of the surrounding button.
     */
    val closeTextButtonContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableIds.ic_close_small),
            contentDescription = "close",
            modifier = Modifier.size(24.dp)
        )
    }

    /**
     * The RowScope receiver lets this lambda be passed directly as the content slot of a Material3
     * button, because those slots are RowScope lambdas. The label comes from a string resource,
     * shown at 16sp in normal weight.
     */
    val textButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(ResourceIds.text_button_label),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
    }

    /**
     * The selected count 2 matches the two entries built with the fifth argument true.
     */
    val groupListPreview: @Composable () -> Unit = {
        ShowShareScreenContent(
            ShareUiState(
                groups = listOf(
                    Group(1L, "GC-星河專賣店 關注組", "", 200, true),
                    Group(2L, "MAPLEBOX 全球小眾美妝店", "", 3, true),
                    Group(3L, "Group C", "", 5),
                    Group(4L, "Group D", "", 6),
                    Group(5L, "Group E", "", 15),
                ),
                searchText = "",
                error = null,
                isSearching = false
            ),
            {},
            {},
            {},
            {},
            {},
            2,
            5,
        )
    }

    /**
     * The query and both group names share the same term, and isSearching is true, so this
     * preview shows the search-in-progress state over matching rows.
     */
    val groupSearchPreview: @Composable () -> Unit = {
        ShowShareScreenContent(
            ShareUiState(
                groups = listOf(
                    Group(1L, "星河", "", 200),
                    Group(2L, "星河專賣店", "", 150),
                ),
                searchText = "星河",
                error = null,
                isSearching = true
            ),
            {},
            {},
            {},
            {},
            {},
            2,
            5,
        )
    }

    /**
     * Pairs an empty group list with a non-null error, so the error message is the only content.
     * The message is a literal string, not a resource.
     */
    val errorStatePreview: @Composable () -> Unit = {
        ShowShareScreenContent(
            ShareUiState(
                groups = emptyList(),
                searchText = "",
                error = "網路連線失敗",
                isSearching = false
            ),
            {},
            {},
            {},
            {},
            {},
            2,
            5,
        )
    }

    /**
     * Shows one row alone, using a group whose fifth argument is true. Clicking it does nothing.
     */
    val groupItemPreview: @Composable () -> Unit = {
        GroupItem(
            group = Group(1L, "GC-星河專賣店 關注組", "", 200, true),
            onClick = { }
        )
    }

    /**
     * Matches the error preview except that error is null, so it shows what an empty, error-free
     * result renders.
     */
    val emptyStatePreview: @Composable () -> Unit = {
        ShowShareScreenContent(
            ShareUiState(
                groups = emptyList(),
                searchText = "",
                error = null,
                isSearching = false
            ),
            {},
            {},
            {},
            {},
            {},
            2,
            5,
        )
    }
}
