/*
 * Builds the staggered grid body from a LazyPagingItems source. It declares one slot per currently
 * known item and reads each item by index. For every loaded post it renders a full-width post list
 * item and sends an appearance event. Actions raised inside the item go to onPostContentAction,
 * while appearance events go to onPostContentEvent.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.bg.koc.model.KocPost
import com.talterio.android.hktvmall.bg.koc.model.KocTopicGroup
import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentAction
import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentEvent
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.PostListItem

/**
 * Adds one post list item per paged post to the staggered grid and reports
 * each post as it appears for the selected topic group.
 * */
internal class MyPageOthersPostGridContent(
    private val pagingItems: LazyPagingItems<KocPost>,
    private val onPostContentAction: (PostContentAction) -> Unit,
    private val selectedTopicGroup: KocTopicGroup?,
    private val onPostContentEvent: (PostContentEvent) -> Unit
) : (LazyStaggeredGridScope) -> Unit {
    override fun invoke(scope: LazyStaggeredGridScope) {
        // The grid gets one slot per paged item; a slot whose item is still null draws nothing and
        // sends no event.
        scope.items(pagingItems.itemCount) {
            // Indexing pagingItems inside the slot is what tells Paging that this position was
            // reached, and that is how further pages are requested as the grid scrolls.
            pagingItems[it]?.let { postUiModel ->
                LaunchedEffect(postUiModel) {
                    // With no topic group selected the post is still drawn, but no appearance
                    // event is sent.
                    if (selectedTopicGroup != null) {
                        // The effect is keyed on the post, so this runs when the slot first
                        // composes, when a different post fills the slot, and again when a slot
                        // scrolled back into view is composed anew. The index sent is the slot's
                        // paging position.
                        onPostContentEvent(
                            PostContentEvent.OnPostAppeared(
                                selectedTopicGroup,
                                postUiModel,
                                it
                            )
                        )
                    }
                }
                PostListItem(postUiModel, true, onPostContentAction, Modifier.fillMaxWidth())
            }
        }
    }
}
