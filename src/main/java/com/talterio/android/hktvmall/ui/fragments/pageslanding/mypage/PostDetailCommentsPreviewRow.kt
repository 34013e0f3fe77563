/*
 * Lazy-list row under the post that shows up to five loaded comments and the total count. Tapping
 * "more" opens the full comment sheet through the shared flag, and tapping an author passes the
 * account id to the caller. It reads the paging items' current snapshot list rather than indexing
 * the paging items, so the preview shows only what has already arrived.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.bg.koc.model.KocCommentDetail
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailCommentsList

/**
 * Shows the comment preview under the post and opens the full comment sheet through
 * showCommentSheet.
 */
internal class PostDetailCommentsPreviewRow(
    private val comments: LazyPagingItems<KocCommentDetail>?,
    private val commentCount: Int,
    private val onUserClick: (String) -> Unit,
    private val context: Context,
    private val showCommentSheet: MutableState<Boolean>
) {
    /**
     * With null comments or nothing loaded yet, the list gets an empty preview, while commentCount
     * still comes unchanged from the caller.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // Only the first five loaded comments are previewed
        val recentComments = comments?.itemSnapshotList?.items?.take(5).orEmpty()
        // Logs the analytics ping before opening the sheet, so every tap on "more" is counted.
        val onCommentMore = {
            PostDetailAnalytics.ClickCommentPostMore.ping(context)
            showCommentSheet.value = true
        }
        // Remembered on onUserClick so the list gets the same lambda until the callback itself
        // changes.
        val onUserClickWrapper = remember(onUserClick) {
            { accountId: String -> onUserClick(accountId) }
        }
        // onCommentMore is a new lambda on every recomposition, unlike the remembered author
        // callback.
        PostDetailCommentsList(
            comments = recentComments,
            commentCount = commentCount,
            onCommentMore = onCommentMore,
            onAuthorClick = onUserClickWrapper,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp, bottom = 16.dp)
        )
    }
}
