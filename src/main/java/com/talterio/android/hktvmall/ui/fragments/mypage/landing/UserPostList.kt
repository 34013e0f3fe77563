/*
 * Draws a user's post list as a column: a row of post type chips, then a two-column staggered grid
 * of posts. Each chip's type is KocPostType.entries at the tab's position, so tabList must follow
 * the enum's declaration order. A chip tap only reports the type through onPostTypeChanged; the
 * highlight moves when the caller passes a new selectedPostType. The grid appears only when paging
 * items are given, and each loaded post reports itself once through onPostScroll when its item is
 * composed.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.bg.koc.model.KocPost
import com.talterio.android.hktvmall.bg.koc.model.KocPostType
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentAction
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.PostListItem
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.other.ITab

/**
 * A user's posts: the post type tabs (tab i is KocPostType i) and the two-column post grid;
 * [onPostScroll] runs once for each post as it comes into view.
 */
@Composable
fun UserPostList(
    tabList: List<ITab>,
    selectedPostType: KocPostType,
    onPostTypeChanged: (KocPostType) -> Unit,
    lazyPagingItems: LazyPagingItems<KocPost>?,
    onLazyItemScreenClick: (PostContentAction) -> Unit,
    modifier: Modifier = Modifier,
    onPostScroll: (KocPost) -> Unit = {},
) {
    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // getOrNull skips any tab past the last KocPostType entry, so extra tabs are not
            // drawn.
            tabList.forEachIndexed { index, tab ->
                val postType = KocPostType.entries.getOrNull(index) ?: return@forEachIndexed
                // The selected chip swaps colours: dark background with white content, otherwise
                // white background with dark content.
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
                    // 0 is not a valid resource id, so a tab with 0 shows text only.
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
        // With null paging items only the chips are drawn.
        if (lazyPagingItems != null) {
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(2),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = 12.dp),
                verticalItemSpacing = 12.dp,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Reading an index tells the paging items it was accessed, which triggers loading
                // near it. A null entry, such as a placeholder, draws nothing; the effect is keyed
                // on postUuid, so it runs again only for a different post or after the item leaves
                // composition.
                items(lazyPagingItems.itemCount) { index ->
                    lazyPagingItems[index]?.let { post ->
                        LaunchedEffect(post.postUuid) { onPostScroll(post) }
                        PostListItem(post, true, onLazyItemScreenClick, Modifier.fillMaxWidth())
                    }
                }
            }
        }

    }
}
