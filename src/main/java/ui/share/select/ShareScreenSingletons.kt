package ui.share.select

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds
import app.resources.ResourceIds
import com.solnobex.android.groupchat.data.models.share.Group
import c0.e0_2
import p2.a0_2
import q1.f0_2

// Shared composable lambdas used by the share screen and its previews.
object ShareScreenSingletons {

    /**
     * Unlike the small close icon below, this one takes its tint from f0_2.b.e() and has no
     * explicit size.
     */
    val closeIconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableIds.ic_close),
            contentDescription = "close",
            tint = f0_2.b.e()
        )
    }

    val closeTextButtonContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableIds.ic_close_small),
            contentDescription = "close",
            modifier = Modifier.size(24.dp)
        )
    }

    val textButtonContent: @Composable e0_2.() -> Unit = {
        Text(
            text = stringResource(ResourceIds.text_button_label),
            fontSize = 16.sp,
            fontWeight = a0_2.b.g()
        )
    }

    /**
     * The last three lambdas are fixed stubs. The selected list returns groups 1 and 2, matching
     * the two entries built with the fifth argument true, and the { 2 } stub agrees with that
     * list's size.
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
                searchQuery = "",
                error = null,
                isSearchLoading = false
            ),
            {},
            {},
            { _ -> },
            {},
            {},
            {},
            {},
            {},
            { listOf(Group(1L, "GC-星河專賣店 關注組", "", 200, true), Group(2L, "MAPLEBOX 全球小眾美妝店", "", 3, true)) },
            { 2 },
            { 5 },
        )
    }

    /**
     * The query and both group names share the same term, and isSearchLoading is true, so this
     * preview shows the search-in-progress state over matching rows; the selected-groups supplier
     * returns an empty list here.
     */
    val groupSearchPreview: @Composable () -> Unit = {
        ShowShareScreenContent(
            ShareUiState(
                groups = listOf(
                    Group(1L, "星河", "", 200),
                    Group(2L, "星河專賣店", "", 150),
                ),
                searchQuery = "星河",
                error = null,
                isSearchLoading = true
            ),
            {},
            {},
            { _ -> },
            {},
            {},
            {},
            {},
            {},
            { emptyList() },
            { 2 },
            { 5 },
        )
    }

    /**
     * Both lists are empty, so the shown difference from the empty-state preview is the non-null
     * error message, which pins the error rendering.
     */
    val errorStatePreview: @Composable () -> Unit = {
        ShowShareScreenContent(
            ShareUiState(
                groups = emptyList(),
                searchQuery = "",
                error = "網路連線失敗",
                isSearchLoading = false
            ),
            {},
            {},
            { _ -> },
            {},
            {},
            {},
            {},
            {},
            { emptyList() },
            { 2 },
            { 5 },
        )
    }

    /**
     * Renders a single row, with a no-op click, outside the full screen content.
     */
    val groupItemPreview: @Composable () -> Unit = {
        GroupItem(
            group = Group(1L, "GC-星河專賣店 關注組", "", 200, true),
            onClick = { }
        )
    }

    /**
     * The only shown difference from the error preview is the null error, so the empty-list
     * rendering is shown without an error message.
     */
    val emptyStatePreview: @Composable () -> Unit = {
        ShowShareScreenContent(
            ShareUiState(
                groups = emptyList(),
                searchQuery = "",
                error = null,
                isSearchLoading = false
            ),
            {},
            {},
            { _ -> },
            {},
            {},
            {},
            {},
            {},
            { emptyList() },
            { 2 },
            { 5 },
        )
    }
}
