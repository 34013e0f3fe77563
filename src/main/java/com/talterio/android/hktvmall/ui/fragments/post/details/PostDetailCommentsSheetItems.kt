/*
 * Adds one lazy list item per comment slot from paging data and draws each loaded comment with its
 * author's photo, profile id, publish time and text. Reading comments[index] inside an item also
 * tells the paging library which position is on screen, and that is what triggers loading of
 * further pages. A tap on the author passes the author's uuid to the callback; comments without an
 * account or uuid ignore the tap.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems

import com.talterio.android.hktvmall.bg.koc.model.KocCommentDetail

/**
 * Item content for the paged comment list, passed where a LazyListScope builder lambda is
 * expected; it captures the paging items and the author-click callback.
 */
internal class PostDetailCommentsSheetItems(
    private val comments: LazyPagingItems<KocCommentDetail>,
    private val onAuthorClick: (String) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The item count comes from the paging source, so it can cover slots that are still
        // placeholders.
        scope.items(comments.itemCount) { index ->
            val comment = comments[index]
            // Indexing LazyPagingItems can yield null for a slot whose page is not loaded yet;
            // such slots render nothing rather than a blank item.
            if (comment != null) {
                // When account data is missing, both the photo and the name reach PostCommentItem
                // as null, and PostCommentItem must handle that.
                val imageUrl = comment.accountData?.photoUrl
                val name = comment.accountData?.profileId
                val publishTime = comment.publishedDateTime
                val content = comment.content

                PostCommentItem(
                    icon = imageUrl,
                    userName = name,
                    postTime = publishTime,
                    comment = content,
                    onAuthorClick = remember(comment, onAuthorClick) {
                        // Remembered per comment and callback so the same click handler instance
                        // is reused across recompositions until either input changes.
                        { comment.accountData?.uuid?.let { uuid -> onAuthorClick(uuid) } }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                )
            }
        }
    }
}
