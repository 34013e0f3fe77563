/*
 * Builds the review section of a product page from one CommunityStruct. It shows a header with a
 * title, an optional review count and a view-all link, then a rating and recommendation summary,
 * then one card per review, and finally a view-more button when the total count is above five.
 * ProductReviewsCard keeps no state of its own: it reads the struct and sends every user event
 * back through its two callbacks, onClickViewAll for navigation and onReviewAction for likes,
 * image taps and the other actions from each card. DualBaselineText draws the large summary
 * numbers, and a fixed sample struct feeds the preview function.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.CommunityStatistics
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.CommunityUserInfo
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.ReactionType
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.Role
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.UserActionType
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.UserReaction
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review.Review
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review.ReviewRecommendationType
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review.ReviewStatus
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.CommunityStruct
import com.talterio.android.hktvmall.ui.views.hktv.poppins

/**
 * Sample data is built once, when the file is first loaded. One base review is copied three times
 * with different user, recommendation and statistics values, so the preview covers each
 * recommendation type, a review with no statistics and a user with a blank first field.
 */
private val mockData : CommunityStruct = run {
    val review = Review(
        "test",
        "",
        emptyList(),
        CommunityUserInfo("GOLDVIP", "test", Role.CUSTOMER, "", false),
        4,
        false,
        false,
        ReviewRecommendationType.TRUE,
        null,
        emptyList(),
        null,
        null,
        false,
        null,
        CommunityStatistics(1)
    )

    // Each copy changes only the named fields and keeps the base review's other values, so all
    // three sample reviews share the same id.
    CommunityStruct(
        ReviewStatus("productCode", 4.3, 6, emptyList()),
        87,
        buildList {
            add(
                review.copy(
                    user = CommunityUserInfo("VIP", "test", Role.CUSTOMER, "", false),
                    recommended = ReviewRecommendationType.TRUE,
                    statistics = CommunityStatistics(1)
                )
            )
            add(
                review.copy(
                    recommended = ReviewRecommendationType.FALSE,
                    statistics = CommunityStatistics(10)
                )
            )
            add(
                review.copy(
                    user = CommunityUserInfo("", "test", Role.CUSTOMER, "", false),
                    recommended = ReviewRecommendationType.NO_COMMENT,
                    statistics = null
                )
            )
        }
    )
}

/**
 * Hands the sample struct and empty callbacks to the real card, so clicks in the preview do
 * nothing.
 */
@Composable
private fun PreviewProductReviewsCard(){
    ProductReviewsCard(
        modifier = Modifier,
        communityStruct = mockData,
        onClickViewAll = {},
        onReviewAction = {}
    )
}

/**
 * Draws everything straight from the struct on each recomposition. Null or missing parts hide
 * their rows instead of showing placeholders, and every click is passed to the caller rather than
 * handled here.
 */
@Composable
fun ProductReviewsCard(
    modifier : Modifier = Modifier,
    communityStruct: CommunityStruct?,
    onClickViewAll: () -> Unit,
    onReviewAction: (ReviewAction) -> Unit,
) {
    // A null struct draws nothing at all, so the caller's slot stays empty until data arrives.
    if(communityStruct == null){
        return
    }

    communityStruct.let { s ->
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(Color(0xFFFFFFFF))
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.pdp_revamp_review_title),
                    style = TextStyle.poppins(
                        color = Color(0xFF1C1C25),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                )

                // The count appears only when it is above zero, so a missing status, a missing
                // count or a count of 0 all hide it. With a count of 6, the count string resource
                // is formatted with 6.
                s.status?.count?.takeIf { it.toInt() > 0 }?.let {
                    Text(
                        text = stringResource(R.string.pdp_revamp_review_title_review_count, it),
                        modifier = Modifier
                            .padding(start = 2.dp),
                        style = TextStyle.poppins(
                            color = Color(0xFF8B8B8B),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )
                }

                // The weighted spacer takes up the leftover width, which pushes the view-all link
                // to the right edge of the row.
                Spacer(modifier = Modifier.weight(1f))

                Row(
                    modifier = Modifier
                        .clickableNoRipple {
                            onClickViewAll()
                        }
                ) {
                    Text(
                        text = stringResource(id = R.string.pdp_revamp_view_all_review),
                        style = TextStyle.poppins(
                            color = Color(0xFF8B8B8B),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )

                    Icon(
                        painter = painterResource(id = R.drawable.ic_chevron_right),
                        contentDescription = null,
                        tint = Color(0xFF8B8B8B)
                    )
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A missing mean is treated as 0.0, and that hides the rating column.
                val avgRating = s.status?.ratingMean ?: 0.0
                if(avgRating > 0.0){ // view only when rating is greater than 0
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // String.format uses the device's default locale and rounds to one decimal
                        // place, so a mean of 4.3 shows as "4.3" and 4.0 shows as "4.0". In some
                        // locales the decimal separator becomes a comma.
                        DualBaselineText(
                            mainText = avgRating.let { String.format("%.1f", avgRating) },
                            subText = "/5"
                        )

                        RatingStarsRow(rating = avgRating)
                    }
                }

                // A missing percentage counts as 0 and hides its column. Both columns have weight
                // 1f, so they split the row evenly when both show, and the divider only appears
                // when both do.
                val recommendedPercentage = s.recommendPercentage ?: 0
                if(avgRating > 0.0 && recommendedPercentage > 0){
                    // vertical divider between the rating and the recommendation
                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .height(50.dp)
                            .background(Color(0xFFF2F2F2))
                    )
                }

                if(recommendedPercentage > 0){
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        DualBaselineText(
                            mainText = recommendedPercentage.toString(),
                            subText = "%"
                        )

                        Text(
                            text = stringResource(id = R.string.product_detail_user_recommend_friend_label),
                            style = TextStyle.poppins(
                                color = Color.Black,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal
                            )
                        )
                    }
                }
            }

            // Every review in the list is drawn, in the order given. The loaded list can be
            // shorter than the total count used for the view-more button.
            val reviews = s.reviews
            if(!reviews.isNullOrEmpty()){
                Spacer(modifier = Modifier.height(12.dp))

                val userReactions = s.userReactions
                // Each review's data is turned into plain values for the card. These are its
                // replies, its like and hide state, and whether the current user may report it.
                reviews.forEachIndexed { index, review ->
                    // Only replies with a user are kept
                    val replies = review.replies?.mapNotNull { reply ->
                        reply.user?.let { user ->
                            // Determine name color and weight based on user role
                            val (nameColor, nameWeight) = when (user.role) {
                                Role.CUSTOMER -> Pair(Color(0xFF1C1C25), FontWeight.Normal)
                                // Store and merchant replies get green semibold names. The else
                                // branch gives every other role a green name in normal weight.
                                Role.HKTVMALL, Role.MERCHANT -> Pair(
                                    Color(0xFF00A759),
                                    FontWeight.SemiBold
                                )
                                else -> Pair(Color(0xFF00A759), FontWeight.Normal)
                            }

                            Reply(
                                authorName = user.name,
                                authorNameColor = nameColor,
                                authorNameFontWeight = nameWeight,
                                replyDate = reply.date,
                                replyText = reply.comment,
                                images = reply.images
                            )
                        }
                    }

                    // The review counts as liked only if some reaction matches this review's id,
                    // is a LIKE and has isActive exactly true. A null isActive or a null reaction
                    // list leaves it false.
                    val isLike = userReactions?.any {
                        it.sourceId == review.id && it.reaction == ReactionType.LIKE && it.isActive == true
                    } ?: false

                    // Hidden state uses the same matching rule, with HIDE in place of LIKE.
                    val isHide = userReactions?.any {
                        it.sourceId == review.id && it.reaction == ReactionType.HIDE && it.isActive == true
                    } ?: false

                    // A missing author pk fails the isNotEmpty check below, so reviews with no
                    // author pk can never be reported.
                    val reportPk: String = review.user?.pk ?: ""
                    // The comparison ignores case, and a null current user pk never matches. For
                    // example, author "ab12" and current user "AB12" count as the same person, so
                    // a user cannot report their own review.
                    val isCurrentUser = reportPk.equals(s.currentUserInfo?.pk, true)
                    // Reporting also needs a logged-in session. A logged-out user gets canReport
                    // false even on other people's reviews.
                    val canReport = HKTVLib.isLoggedIn() && reportPk.isNotEmpty() && !isCurrentUser

                    // Likes and image taps are wrapped here as ReviewAction values. All other
                    // actions from the card go to the caller unchanged through the same callback.
                    ReviewCard(
                        modifier = Modifier,
                        id = review.id,
                        userName = review.user?.name,
                        membershipLevel = review.user?.membershipLevel,
                        date = review.date,
                        rating = review.rating,
                        comment = review.comment,
                        imageUrls = review.images?.mapNotNull { it.url },
                        recommended = review.recommended,
                        liked = isLike,
                        likeCount = review.statistics?.likeCount,
                        hidden = isHide,
                        replies = replies,
                        canReport = canReport,
                        reportData = s.reportData,
                        onLike = {
                            onReviewAction(ReviewAction.OnClickLike(
                                userReaction = UserReaction(
                                    reaction = ReactionType.LIKE,
                                    sourceId = review.id,
                                    source = UserActionType.REVIEW,
                                    isActive = it
                                ),
                                isBlocked = s.currentUserInfo?.blocked ?: false
                            ))
                        },
                        onClickImage = { imgs ->
                            onReviewAction(
                                ReviewAction.OnClickImage(
                                    images = imgs
                                )
                            )
                        },
                        onReviewAction = onReviewAction
                    )

                    // This gap follows every card, including the last one, so the view-more button
                    // below keeps its spacing.
                    Spacer(modifier = Modifier.height(12.dp))

                    // Dividers sit only between cards. With three reviews, dividers follow indexes
                    // 0 and 1, but not 2.
                    if(index != reviews.size - 1){
                        Box(
                            modifier = Modifier
                                .padding(bottom = 12.dp)
                        ){
                            Spacer(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp)
                                    .background(Color(0xFFF2F2F2))
                            )
                        }
                    }
                }

                // This check uses the total count from the status, not the list size. A count of 6
                // with three loaded reviews shows the button, and a count of 5 hides it. Because
                // it sits inside the non-empty check, the button never shows when there are no
                // reviews, whatever the count.
                s.status?.count?.takeIf { it.toInt() > 5 }?.let {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(44.dp)
                            .background(Color(0x1A00A759), RoundedCornerShape(10.dp))
                            .clickableNoRipple {
                                // Calls the same callback as the header link, so both open the
                                // same view.
                                onClickViewAll()
                            },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.pdp_revamp_view_review, *arrayOf<Any>()),
                            style = TextStyle.poppins(
                                color = Color(0xFF00A759),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        )

                        Icon(
                            painter = painterResource(id = R.drawable.ic_chevron_right),
                            contentDescription = null,
                            tint = Color(0xFF00A759)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Joins a 30sp bold number and a 16sp grey suffix into one annotated string, for example "4.3"
 * with "/5", or "87" with "%".
 */
@Composable
private fun DualBaselineText(
    mainText: String,
    subText: String
) {
    val text = buildAnnotatedString {
        withStyle(
            style = TextStyle.poppins(
                color = Color.Black,
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold
            ).toSpanStyle()
        ) {
            append(mainText)
        }

        // A negative baseline shift moves the suffix down by 15% of its font size, so it sits a
        // little below the big number's baseline.
        withStyle(
            style = TextStyle.poppins(
                color = Color(0x61000000),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                baselineShift = BaselineShift(-0.15f)
            ).toSpanStyle()
        ) {
            append(subText)
        }
    }

    // Turning off font padding makes the text box fit the glyphs closely, so the number lines up
    // tightly with the stars or label beneath it.
    Text(
        text = text,
        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
    )
}
