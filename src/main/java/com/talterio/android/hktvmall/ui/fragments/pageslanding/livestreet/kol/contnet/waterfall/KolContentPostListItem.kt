/*
 * Renders one post of the waterfall list as a rounded white card. The card holds an image area
 * from PostListItemImageView with a product count, the post title, and the host name taken from
 * the post's redirect URL. A click on the image area is passed up as a UiAction rather than
 * handled here. A preview shows the card with sample data.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.waterfall

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.bg.koc.model.KocImage
import com.talterio.android.hktvmall.bg.koc.model.KocPost
import com.talterio.android.hktvmall.bg.koc.model.KocSku
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.common.PostListItemImageView

/**
 * Draws the card for post and sends each image click to onEvent. The modifier argument is applied
 * only to the image view, not to the outer Box, so it does not size the whole card.
 */
@Composable
fun PostListItem(
    post: KocPost,
    modifier: Modifier = Modifier,
    onEvent: (UiAction) -> Unit,
) {
    // The 12dp bottom padding sits outside the clipped card, leaving a gap below each item in the
    // list.
    Box(
        modifier = Modifier.padding(bottom = 12.dp)
    ) {
        // clip comes before background so the white fill is cut to the 24dp rounded corners; with
        // the order swapped, the fill would be drawn as a plain rectangle.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White),
        ) {
            // The count is the size of the first non-null list among skus, littleMallSkus and
            // qcsSkus. If skus is null and littleMallSkus holds 3 items, the count is 3. An empty
            // but non-null skus gives 0 even when the other lists have items, and all null also
            // gives 0.
            PostListItemImageView(
                post,
                post.skus?.size
                    ?: post.littleMallSkus?.size
                    ?: post.qcsSkus?.size
                    ?: 0,
                modifier,
            ) {
                // The event carries the post's uuid, redirect URL and attachment type, so the
                // handler can act without holding the post itself.
                onEvent(
                    UiAction.OnWaterfallPostClicked(
                        post.postUuid,
                        post.redirectUrl,
                        post.attachmentType,
                    )
                )
            }

            Column(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(start = 12.dp, end = 12.dp, top = 8.dp, bottom = 12.dp)
            ) {
                // A null title becomes an empty string, so the Text is still laid out; longer
                // titles stop after two lines with an ellipsis.
                Text(
                    text = post.title ?: "",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = TextStyle.Default.copy(
                        color = Color.Black,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Light,
                    )
                )

                Spacer(modifier = Modifier.height(2.dp))

                val host = post.redirectUrl?.let {
                    Uri.parse(it)
                }?.host

                // The host line is drawn only when a host exists, so cards without one are one
                // text line shorter.
                if (host != null) {
                    Text(
                        text = host,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle.Default.copy(
                            color = Color(0xFF575757),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                        )
                    )
                }
            }

        }
    }
}

/**
 * Preview composable to visualize the post list item
 */
@Preview
@Composable
fun PostItemPreview() {
    // Wraps the card in MaterialTheme with fixed sample values and a no-op onEvent, so clicks in
    // the preview do nothing.
    MaterialTheme {
        PostListItem(
            post = KocPost(
                "123",
                "user123",
                "image",
                "Sample post content",
                listOf(
                    KocImage(
                        "img1",
                        "https://example.com/image.jpg",
                        800.0f,
                        600.0f
                    )
                ),
                null,
                null,
                1677649200000L, // Example timestamp
                listOf(
                    KocSku(
                        100,
                        "Sample Brand",
                        "SKU123",
                        50,
                        "https://example.com/sku.jpg",
                        "Sample Product",
                        "1 pc",
                        "PARENT123",
                        "199.00",
                        "149.00"
                    )
                ),
                emptyList(),
                emptyList(),
                "Sample Post Title",
                null,
                "https://example.com/post"
            ),
            modifier = Modifier.padding(16.dp),
            onEvent = {}
        )
    }
}
