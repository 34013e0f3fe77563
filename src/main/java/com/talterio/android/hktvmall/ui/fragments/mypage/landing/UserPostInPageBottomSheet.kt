/*
 * Draws a full-screen overlay: a dimming scrim and, above it, a sheet column whose vertical offset
 * comes from sheetState's anchored draggable state. After every composition the anchors are
 * rebuilt from the measured height, so Hidden sits at the bottom edge and Expanded at the top. One
 * effect opens the sheet, then waits for it to settle hidden before calling the dismiss callback;
 * a scrim tap or a drag down starts that hiding.
 */
@file:OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)

package com.talterio.android.hktvmall.ui.fragments.mypage.landing

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.bg.koc.model.KocPost
import com.talterio.android.hktvmall.bg.koc.model.KocPostType
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentAction
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.other.ITab
import com.talterio.android.hktvmall.ui.fragments.post.PostCommentBottomSheetState
import com.talterio.android.hktvmall.ui.views.hktv.bottomsheet.BottomSheetHandle
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The user's own posts in a draggable bottom sheet over the page: a handle, the [title] row, the
 * post type tabs and the post grid. The sheet opens when composed; tapping the scrim or dragging
 * it down hides it, and [onDismissRequest] runs once it has settled hidden.
 */
@Composable
fun UserPostInPageBottomSheet(
    onDismissRequest: () -> Unit,
    tabList: List<ITab>,
    selectedPostType: KocPostType,
    onPostTypeChanged: (KocPostType) -> Unit,
    lazyPagingItems: LazyPagingItems<KocPost>?,
    onPostContentAction: (PostContentAction) -> Unit,
    sheetState: PostCommentBottomSheetState,
    title: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Height in pixels; the Hidden anchor at this offset puts the sheet's top exactly at the
        // bottom edge of the box.
        val fullHeight = with(LocalDensity.current) { maxHeight.toPx() }
        SideEffect {
            // SideEffect runs after each successful composition, so the anchors follow any change
            // in the available height.
            sheetState.anchoredDraggableState.updateAnchors(
                DraggableAnchors {
                    SheetValue.Hidden at fullHeight
                    if (!sheetState.skipPartiallyExpanded) {
                        // The offset is measured from the top. Example: fullHeight 2000 and
                        // partiallyExpandedFraction 0.6 put the top at 2000 × 0.4 = 800 px,
                        // leaving 60% of the height visible.
                        SheetValue.PartiallyExpanded at fullHeight * (1f - sheetState.partiallyExpandedFraction)
                    }
                    SheetValue.Expanded at 0f
                },
            )
        }
        // Keyed on sheetState, so a new state object restarts the open and wait sequence; leaving
        // composition cancels it before onDismissRequest runs.
        LaunchedEffect(sheetState) {
            sheetState.show()
            // The first Hidden after opening ends the sheet.
            snapshotFlow { sheetState.currentValue }.drop(1).first { it == SheetValue.Hidden }
            // Reached only after the sheet has settled hidden, so the caller removes the sheet
            // once it is already off screen.
            onDismissRequest()
        }
        // Declared before the column, so it is drawn beneath the sheet and spans the whole box.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f))
                .clickableNoRipple(onClick = { scope.launch { sheetState.hide() } }),
        )
        Column(
            modifier = Modifier
                .offset {
                    // Before anchors are set the offset is NaN; falling back to fullHeight keeps
                    // the sheet below the screen instead of at the top.
                    val offset = sheetState.anchoredDraggableState.offset
                    IntOffset(0, if (offset.isNaN()) fullHeight.roundToInt() else offset.roundToInt())
                }
                .anchoredDraggable(sheetState.anchoredDraggableState, Orientation.Vertical)
                .fillMaxSize()
                .background(Color(0xFFF7F7F7), RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)),
        ) {
            BottomSheetHandle(
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
                Modifier.fillMaxWidth().height(24.dp),
                Color(0xFFF7F7F7),
                Color.LightGray,
            )
            title()
            // Uses UserPostList's defaults, so no modifier is passed and post scroll callbacks do
            // nothing here.
            UserPostList(tabList, selectedPostType, onPostTypeChanged, lazyPagingItems, onPostContentAction)
        }
    }
}
