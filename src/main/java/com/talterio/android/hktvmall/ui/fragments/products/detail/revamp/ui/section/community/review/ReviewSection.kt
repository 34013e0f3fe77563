/*
 * Renders the product review block as one full-width item of a lazy staggered grid, plus a preview
 * of it. renderReviewSection takes its data either from a fixed sample struct, when the section is
 * in mock mode, or from section.data. It then builds a rounded shape whose top and bottom corners
 * follow the section's topRadius and bottomRadius flags. Finally it wraps ProductReviewsCard in a
 * white, padded column clipped to that shape. Both callbacks go to the card unchanged. The preview
 * puts the section in a two-column grid with mock mode on, so it shows without live data.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.CommunityStatistics
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.CommunityUserInfo
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.Role
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review.Review
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review.ReviewRecommendationType
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review.ReviewStatus
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpSection
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.CommunityStruct

/**
 * Built once, when the file is first loaded. A single base review is copied three times with
 * different user, recommendation and statistics values, so the card can be seen with varied
 * entries.
 */
private val mockData: CommunityStruct = run {
    val review = Review(
        "test",
        "2025-09-27T16:13:51.044+08:00",
        emptyList(),
        CommunityUserInfo(
            membershipLevel = "GOLDVIP",
            name = "test",
            role = Role.CUSTOMER,
            pk = "",
            blocked = false,
        ),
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
    // The header's count of 6 and mean of 4.3 are set by hand and are not computed from the three
    // reviews below.
    CommunityStruct(
        status = ReviewStatus(
            productCode = "productCode",
            ratingMean = 4.3,
            count = 6,
            filter = emptyList()
        ),
        reviews = buildList {
            add(
                review.copy(
                    user = CommunityUserInfo(
                        membershipLevel = "VIP",
                        name = "test",
                        role = Role.CUSTOMER,
                        pk = "",
                        blocked = false,
                    ),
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
            // This third entry has an empty membership level and null statistics, which exercises
            // the case where those values are missing.
            add(
                review.copy(
                    user = CommunityUserInfo(
                        membershipLevel = "",
                        name = "test",
                        role = Role.CUSTOMER,
                        pk = "",
                        blocked = false,
                    ),
                    recommended = ReviewRecommendationType.NO_COMMENT,
                    statistics = null
                )
            )
        }
    )
}


/**
 *
 * "Product reviews" section
 *
 */
@Preview
@Composable
private fun PreviewProductReviewOverview() {

    // There are two fixed columns, but the section still fills both because its item uses the
    // FullLine span.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        horizontalArrangement = Arrangement.Center
    ) {
        this.renderReviewSection(
            section = PdpSection.ReviewsSection(
                topRadius = true,
                bottomRadius = true,
                isMockMode = true
            ),
            onClickViewAllReview = {},
            onReviewAction = {}
        )
    }


}

fun LazyStaggeredGridScope.renderReviewSection(
    section: PdpSection.ReviewsSection,
    onClickViewAllReview: () -> Unit,
    onReviewAction: (ReviewAction) -> Unit
) {


    // Mock mode replaces section.data entirely, so any data the section carries is ignored while
    // isMockMode is true.
    val reviewData = if (section.isMockMode) {
        mockData
    } else {
        section.data
    }


    // Each corner pair gets this radius only when its flag is set, and 0.dp otherwise. For
    // example, topRadius true with bottomRadius false gives 24dp top corners and a square bottom
    // edge.
    val MASK_CORNER_RADIUS = 24.dp

    var corner = RoundedCornerShape(
        topStart = if (section.topRadius) MASK_CORNER_RADIUS else 0.dp,
        topEnd = if (section.topRadius) MASK_CORNER_RADIUS else 0.dp,
        bottomStart = if (section.bottomRadius) MASK_CORNER_RADIUS else 0.dp,
        bottomEnd = if (section.bottomRadius) MASK_CORNER_RADIUS else 0.dp
    )


    // FullLine makes the item span every column of the grid, whatever the column count.
    item(span = StaggeredGridItemSpan.FullLine) {
        // Clip comes before background and padding, so both the content and the white fill are cut
        // to the same shape. The 16.dp padding then sits inside that shape.
        Column(
            modifier = Modifier
                .clip(corner)
                .background(color = Color.White, shape = corner)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ProductReviewsCard(
                modifier = Modifier,
                communityStruct = reviewData,
                onClickViewAll = onClickViewAllReview,
                onReviewAction = onReviewAction
            )
        }
    }

}
