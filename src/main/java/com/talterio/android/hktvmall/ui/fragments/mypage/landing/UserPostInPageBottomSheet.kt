@file:OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)

package com.talterio.android.hktvmall.ui.fragments.mypage.landing

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.bg.koc.model.KocPost
import com.talterio.android.hktvmall.bg.koc.model.KocPostType
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentAction
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.PostListItem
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
        val fullHeight = with(LocalDensity.current) { maxHeight.toPx() }
        SideEffect {
            sheetState.anchoredDraggableState.updateAnchors(
                DraggableAnchors {
                    SheetValue.Hidden at fullHeight
                    if (!sheetState.skipPartiallyExpanded) {
                        SheetValue.PartiallyExpanded at fullHeight * (1f - sheetState.partiallyExpandedFraction)
                    }
                    SheetValue.Expanded at 0f
                },
            )
        }
        LaunchedEffect(sheetState) {
            sheetState.show()
            // The first Hidden after opening ends the sheet.
            snapshotFlow { sheetState.currentValue }.drop(1).first { it == SheetValue.Hidden }
            onDismissRequest()
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f))
                .clickableNoRipple(onClick = { scope.launch { sheetState.hide() } }),
        )
        Column(
            modifier = Modifier
                .offset {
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
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                tabList.forEachIndexed { index, tab ->
                    val postType = KocPostType.entries.getOrNull(index) ?: return@forEachIndexed
                    val selected = postType == selectedPostType
                    Row(
                        modifier = Modifier
                            .background(
                                if (selected) Color(0xFF1C1C25) else Color.White,
                                RoundedCornerShape(16.dp),
                            )
                            .clickableNoRipple(onClick = { onPostTypeChanged(postType) })
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        val contentColor = if (selected) Color.White else Color(0xFF1C1C25)
                        if (tab.tabIconRes != 0) {
                            Icon(
                                painter = painterResource(tab.tabIconRes),
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = contentColor,
                            )
                        }
                        Text(
                            text = stringResource(tab.tabNameResId),
                            color = contentColor,
                            style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal),
                        )
                    }
                }
            }
            if (lazyPagingItems != null) {
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = 12.dp),
                    verticalItemSpacing = 12.dp,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    items(lazyPagingItems.itemCount) { index ->
                        lazyPagingItems[index]?.let { post ->
                            PostListItem(post, true, onPostContentAction, Modifier.fillMaxWidth())
                        }
                    }
                }
            }
        }
    }
}
