/*
 * Renders one post as a rounded white card. It shows an image area with an optional video badge,
 * then the title and, when the post has a redirect URL, that URL's host name. A tap on the image
 * becomes at most one PostContentAction, which is passed to the caller's onAction. The card keeps
 * no state of its own.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocPost
import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentAction
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.common.PostListItemImageView

@Composable
internal fun PostListItem(
    post: KocPost,
    enableVideoPostIcon: Boolean,
    onAction: (PostContentAction) -> Unit,
    modifier: Modifier = Modifier
) {

    // Takes the size of the first non-null list, in the order skus, littleMallSkus, qcsSkus. An
    // empty but non-null skus list yields 0 even if a later list has items, and 0 is also used
    // when all three are null.
    val skuCount = post.skus?.size
        ?: post.littleMallSkus?.size
        ?: post.qcsSkus?.size
        ?: 0

    // Clip comes before background so that the white fill is confined to the 24 dp rounded shape.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(24.dp))
            .background(Color.White)
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            PostListItemImageView(
                post = post,
                skuCount = skuCount,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // A video takes priority. A post with vod reports OnPostVodClicked, using an empty
                // uuid when postUuid is null. Without vod, a uuid opens the detail view, and
                // failing that a redirect URL is followed. If none of the three is set, the tap
                // does nothing.
                if (post.vod != null)
                    onAction.invoke(PostContentAction.OnPostVodClicked(post.postUuid.orEmpty()))
                else if (post.postUuid != null)
                    onAction.invoke(PostContentAction.OnPostDetailClicked(post.postUuid))
                else if (post.redirectUrl != null)
                    onAction.invoke(PostContentAction.OnPostRedirectLinkClicked(post.redirectUrl))
            }

            // The badge needs both the flag and a vod. It is placed in the Box after the image so
            // it draws over the image's bottom-end corner.
            if (enableVideoPostIcon && post.vod != null) {
                Image(
                    painter = painterResource(R.drawable.koc_ic_video_m_fill_full),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(12.dp)
                        .size(24.dp)
                        .align(Alignment.BottomEnd)
                )

            }
        }
        Column(
            modifier = Modifier
                .padding(
                    bottom = 12.dp,
                    start = 12.dp,
                    end = 12.dp,
                    top = 8.dp
                )
        ) {
            // A null title renders as empty text, so the spacing below it stays the same. A long
            // title is cut at two lines with an ellipsis.
            Text(
                text = post.title ?: "",
                style = TextStyle.Default.copy(
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                ),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(
                modifier = Modifier
                    .height(2.dp)
            )

            // Only the host part of redirectUrl is shown. A string without a scheme and host
            // parses to a null host, and then the line is left out entirely.
            val domainName = post.redirectUrl?.let { Uri.parse(it)?.host }
            if (domainName != null) {
                Text(
                    domainName,
                    style = TextStyle.Default.copy(
                        color = Color(0xFF575757),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400)
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

@Preview
@Composable
fun PostItemPreview() {
    MaterialTheme {
    }
}
