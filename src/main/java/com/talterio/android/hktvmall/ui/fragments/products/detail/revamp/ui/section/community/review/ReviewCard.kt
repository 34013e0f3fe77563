/*
 * Draws one product review as a stateless Compose card and sends every user choice back through
 * callbacks. ReviewCard lays out a header with the name, a membership and date line and the more
 * icon. Below it comes either the hidden notice or the rating, recommendation, comment,
 * thumbnails, like row and replies, each reply drawn by ReplyCard. Reporting is a round trip: a
 * tap on the more icon sends OnClickMore with the id, the caller later passes reportData, and
 * ReportReasonDialog shows only while reportData.reviewId equals id. Because the card keeps no
 * state of its own, a like, a chosen reason or a cancel shows up only when the caller passes new
 * values; sending OnCancelReport by itself does not close the dialog.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review.ReviewRecommendationType
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage
import com.talterio.android.hktvmall.ui.views.hktv.poppins

/**
 * One review in the PDP review block. A hidden review shows only its header and the hidden notice.
 * The more icon (offered when [canReport]) asks for the report reasons; once [reportData] holds
 * them for this review, the reason dialog opens.
 */
@Composable
fun ReviewCard(
    modifier: Modifier = Modifier,
    id: String?,
    userName: String?,
    membershipLevel: String?,
    date: String?,
    rating: Int?,
    comment: String?,
    imageUrls: List<String>?,
    recommended: ReviewRecommendationType?,
    liked: Boolean,
    likeCount: Int?,
    hidden: Boolean,
    replies: List<Reply>?,
    canReport: Boolean,
    reportData: ReportData?,
    onLike: (Boolean) -> Unit,
    onClickImage: (List<String>) -> Unit,
    onReviewAction: (ReviewAction) -> Unit,
) {
    // Children are spaced 8dp apart, and parts that emit nothing, such as a missing comment, add
    // no gap.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f gives the text column all the width left over, which pushes the more icon
            // to the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = userName.orEmpty(),
                    style = TextStyle.poppins(Color(0xFF1C1C25), 14.sp, FontWeight.Medium)
                )
                // Joins only the parts that are present: membership is dropped when it is null or
                // empty, but date only when it is null. For example, "VIP" and "2025-09-27" give
                // "VIP · 2025-09-27", an empty membership with the same date gives just the date,
                // and two nulls give an empty line.
                Text(
                    text = listOfNotNull(membershipLevel?.takeIf { it.isNotEmpty() }, date).joinToString(" · "),
                    style = TextStyle.poppins(Color(0xFF8B8B8B), 12.sp, FontWeight.Normal)
                )
            }
            if (canReport) {
                // Sends id as given, which may be null. The dialog below never opens for a null
                // id, because it compares id with reportData.reviewId.
                Row(modifier = Modifier.clickableNoRipple { onReviewAction(ReviewAction.OnClickMore(id)) }) {
                    ComposableSingletonsReviewCardKt.moreIcon()
                }
            }
        }
        // A hidden review keeps the header and the more icon, so it can still be reported, but it
        // drops the rating, recommendation, comment, images, like row and replies.
        if (hidden) {
            Text(
                text = stringResource(R.string.pdp_revamp_hided_review),
                style = TextStyle.poppins(Color(0xFF8B8B8B), 14.sp, FontWeight.Normal)
            )
        } else {
            // Null, zero or negative ratings draw no stars; a rating of 4 is drawn as 4.0.
            rating?.takeIf { it > 0 }?.let { RatingStarsRow(rating = it.toDouble()) }
            // TRUE and FALSE map to their label strings, while NO_COMMENT and null map to null, so
            // no label is drawn for them.
            when (recommended) {
                ReviewRecommendationType.TRUE -> stringResource(R.string.community_text_recommend_yes)
                ReviewRecommendationType.FALSE -> stringResource(R.string.community_text_recommend_no)
                ReviewRecommendationType.NO_COMMENT, null -> null
            }?.let {
                Text(text = it, style = TextStyle.poppins(Color(0xFF00A759), 12.sp, FontWeight.Medium))
            }
            // A null or empty comment draws nothing.
            comment?.takeIf { it.isNotEmpty() }?.let {
                Text(text = it, style = TextStyle.poppins(Color(0xFF1C1C25), 14.sp, FontWeight.Normal))
            }
            // A null or empty list draws no thumbnail row; each thumbnail is 72dp and clipped to
            // 8dp corners.
            imageUrls?.takeIf { it.isNotEmpty() }?.let { urls ->
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A tap on any thumbnail passes the whole url list, not the position that was
                    // tapped.
                    items(urls.size) { index ->
                        AppAsyncImage(
                            model = urls[index],
                            modifier = Modifier
                                .size(72.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .clickableNoRipple { onClickImage(urls) },
                        )
                    }
                }
            }
            // Asks for the opposite of liked. The colour and the count change only when the caller
            // passes new liked and likeCount values.
            Row(
                modifier = Modifier.clickableNoRipple { onLike(!liked) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label is green when liked and grey otherwise.
                Text(
                    text = stringResource(R.string.community_like_review),
                    style = TextStyle.poppins(
                        if (liked) Color(0xFF00A759) else Color(0xFF8B8B8B),
                        12.sp,
                        FontWeight.Medium
                    )
                )
                // The count follows the label after a space, so 3 shows as " 3"; a null, zero or
                // negative count shows nothing.
                likeCount?.takeIf { it > 0 }?.let {
                    Text(
                        text = " $it",
                        style = TextStyle.poppins(Color(0xFF8B8B8B), 12.sp, FontWeight.Normal)
                    )
                }
            }
            // Replies are drawn in list order under the like row; a null or empty list draws none.
            replies?.forEach { ReplyCard(it) }
        }
    }
    // The dialog belongs to the review the reasons were fetched for.
    if (reportData != null && id != null && reportData.reviewId == id) {
        // Emitted after the card's column. A selection forwards the tapped index together with the
        // review id, the hidden flag, both reason lists and the extra option positions copied from
        // reportData, so the handler has everything it needs in one object.
        ReportReasonDialog(
            items = reportData.displayReasons,
            onSelect = { index ->
                onReviewAction(
                    ReviewAction.OnSelectReportReason(
                        SelectedReportData(
                            selectedIndex = index,
                            reviewId = id,
                            isHidden = hidden,
                            originReasons = reportData.originReasons,
                            reasons = reportData.displayReasons,
                            extraOptionPositionList = reportData.extraOptionPositionList
                        )
                    )
                )
            },
            onCancel = { onReviewAction(ReviewAction.OnCancelReport) }
        )
    }
}

/**
 * Draws one reply on a grey panel with 8dp corners: author on the left, date at the right end and
 * text below. A null authorNameColor falls back to the default dark text colour, while the font
 * weight always comes from the reply.
 */
@Composable
private fun ReplyCard(reply: Reply) {
    // The background is applied before the padding, so the grey fill also covers the 12dp padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF7F7F7), RoundedCornerShape(8.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = reply.authorName.orEmpty(),
                style = TextStyle.poppins(
                    reply.authorNameColor ?: Color(0xFF1C1C25),
                    12.sp,
                    reply.authorNameFontWeight
                )
            )
            // The weighted spacer takes all free width, which pushes the date to the end of the
            // row.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = reply.replyDate.orEmpty(),
                style = TextStyle.poppins(Color(0xFF8B8B8B), 12.sp, FontWeight.Normal)
            )
        }
        // Null or empty reply text draws nothing, leaving only the author and date row.
        reply.replyText?.takeIf { it.isNotEmpty() }?.let {
            Text(text = it, style = TextStyle.poppins(Color(0xFF1C1C25), 12.sp, FontWeight.Normal))
        }
    }
}

/**
 * The report reasons, one tappable row each; a tap reports the row's position in [items].
 */
@Composable
private fun ReportReasonDialog(
    items: List<String>,
    onSelect: (Int) -> Unit,
    onCancel: () -> Unit,
) {
    // A dismissal outside the dialog and the Cancel button both call onCancel. There is no confirm
    // button, so tapping a reason row is the only other choice. Nothing here hides the dialog; the
    // caller decides when to stop calling this function.
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {},
        dismissButton = {
            TextButton(
                onClick = ReportReasonDialogCancelClick(onCancel),
                content = ComposableSingletonsReviewCardKt.cancelButtonLabel
            )
        },
        text = {
            LazyColumn {
                // Row i shows items[i] and reports i, so the index always refers to the list the
                // caller passed in.
                items(items.size) { index ->
                    Text(
                        text = items[index],
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickableNoRipple { onSelect(index) }
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        style = TextStyle.poppins(Color(0xFF1C1C25), 16.sp, FontWeight.Normal)
                    )
                }
            }
        }
    )
}

/**
 * Shows the full card: 4 stars, the recommend label, the comment, a like count of " 1" and the
 * more icon. reportData is null, so no dialog appears.
 */
@Preview(showBackground = true)
@Composable
private fun ReviewCardPreview() {
    ReviewCard(
        id = "1",
        userName = "test",
        membershipLevel = "VIP",
        date = "2025-09-27",
        rating = 4,
        comment = "comment",
        imageUrls = emptyList(),
        recommended = ReviewRecommendationType.TRUE,
        liked = false,
        likeCount = 1,
        hidden = false,
        replies = emptyList(),
        canReport = true,
        reportData = null,
        onLike = ReviewCardPreviewLike,
        onClickImage = ReviewCardPreviewImageClick,
        onReviewAction = {},
    )
}

/**
 * The empty membership is dropped, so the second header line shows only the date. Because hidden
 * is true, only the notice appears below the header, and with canReport false there is no more
 * icon.
 */
@Preview(showBackground = true)
@Composable
private fun ReviewCardHiddenPreview() {
    ReviewCard(
        id = "1",
        userName = "test",
        membershipLevel = "",
        date = "2025-09-27",
        rating = 4,
        comment = "comment",
        imageUrls = emptyList(),
        recommended = ReviewRecommendationType.NO_COMMENT,
        liked = false,
        likeCount = null,
        hidden = true,
        replies = emptyList(),
        canReport = false,
        reportData = null,
        onLike = ReviewCardHiddenPreviewLike,
        onClickImage = ReviewCardHiddenPreviewImageClick,
        onReviewAction = {},
    )
}

/**
 * Shows the reason dialog on its own, with two rows and handlers that do nothing.
 */
@Preview(showBackground = true)
@Composable
private fun AlertDialogPreview() {
    ReportReasonDialog(
        items = listOf("Reason 1", "Reason 2"),
        onSelect = ReportReasonDialogPreviewSelect,
        onCancel = ReportReasonDialogPreviewCancel,
    )
}

@Preview(showBackground = true)
@Composable
private fun ReplyCardPreview() {
    // The sample reply sits inside a row whose click handler does nothing.
    Row(modifier = Modifier.clickableNoRipple(onClick = ReplyCardPreviewClick)) {
        ReplyCard(Reply("HKTVmall", Color(0xFF00A759), FontWeight.SemiBold, "2025-09-27", "reply", null))
    }
}
