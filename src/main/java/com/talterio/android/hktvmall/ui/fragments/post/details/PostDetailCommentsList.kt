/*
 * Renders a post's comment section: a header row with a title, the comment count and a tappable
 * "more" control, then either a vertical list of comment items or an empty-list placeholder. The
 * caller's KocCommentDetail list flows down into PostCommentItem, and taps flow back up through
 * the two callbacks. The composable holds no state of its own. The header count comes from
 * commentCount, not from the list size, so it can differ from the number of rendered items.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocCommentDetail

/**
 * commentCount is shown exactly as passed; for example, three comments with commentCount 12 show
 * "12" above three items. onAuthorClick receives the commenter's uuid string.
 */
@Composable
fun PostDetailCommentsList(
    comments: List<KocCommentDetail>,
    commentCount: Int,
    onCommentMore: () -> Unit,
    onAuthorClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(id = R.string.post_detail_comments_title),
                style = TextStyle(
                    color = colorResource(id = R.color.post_detail_sub_txt_color),
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontStyle = FontStyle.Normal
                ),
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(end = 8.dp)
            )

            // toString shows zero as "0", and a negative value appears unchanged.
            Text(
                commentCount.toString(),
                style = TextStyle(
                    color = colorResource(id = R.color.post_detail_sub_txt_color),
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Normal
                )
            )

            // The weighted Spacer takes all leftover width, which pushes the "more" label and icon
            // to the row's right edge.
            Spacer(
                modifier = Modifier.weight(1f)
            )

            // Only this inner row is clickable, so the tap target for onCommentMore is the label and
            // icon, not the whole header.
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .clickable { onCommentMore() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(id = R.string.post_detail_comments_more),
                    style = TextStyle(
                        color = colorResource(id = R.color.post_detail_sub_txt_color),
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Normal
                    ),
                    modifier = Modifier
                        .wrapContentWidth()
                )

                // A null contentDescription lets accessibility services skip the icon, so the text
                // label beside it carries the meaning.
                Image(
                    painter = painterResource(id = R.drawable.ic_post_detail_comments_more),
                    contentDescription = null,
                    modifier = Modifier
                        .size(20.dp),
                )
            }
        }

        // This branch looks only at the list. An empty list with a nonzero commentCount shows both
        // the count and the placeholder.
        if (comments.isNotEmpty()) {
            // spacedBy adds 16 dp between neighbouring items only, not before the first or after
            // the last.
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // A plain Column composes every comment at once, not lazily, and no key ties a
                // composition to a comment.
                comments.forEach { comment ->
                    val imageUrl = comment.accountData?.photoUrl
                    // profileId is passed as the display name. When accountData is null, both the
                    // icon and the name reach PostCommentItem as null.
                    val name = comment.accountData?.profileId
                    val publishTime = comment.publishedDateTime
                    val content = comment.content

                    PostCommentItem(
                        icon = imageUrl,
                        userName = name,
                        postTime = publishTime,
                        comment = content,
                        onAuthorClick = {
                            comment.accountData?.let {
                                // The author callback fires only when both accountData and its
                                // uuid are non-null. Otherwise the tap does nothing.
                                it.uuid?.let { uuid ->
                                    onAuthorClick.invoke(uuid)
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth(),
                        showCommentBackground = true,
                    )
                }
            }
        } else {
            // The 12 dp top padding adds to the header's 12 dp bottom padding, leaving 24 dp above
            // the placeholder.
            PostCommentEmptyListPlaceholder(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
            )
        }
    }
}

@Preview
@Composable
private fun PostDetailCommentsListPreview() {
    // List(3) calls mock once per element, giving three separate mock comments that match the
    // count of 3.
    PostDetailCommentsList(
        comments = List(3) { KocCommentDetail.mock() },
        commentCount = 3,
        onCommentMore = {},
        onAuthorClick = {},
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    )
}
