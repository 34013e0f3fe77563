/*
 * Adds the KOC community section to a product-detail lazy staggered grid as one full-width card,
 * and provides a Compose preview of it. renderKocSection runs inside a LazyVerticalStaggeredGrid
 * content block. It reads the section's CommunityStruct and corner flags, shapes a white rounded
 * container, and passes the struct and the action callback to KocPostsCard. The preview builds one
 * KocRecommendation, wraps three copies as image post items, and renders them through the same
 * function in a two-column grid.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.koc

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.talterio.android.hktvmall.bg.koc.model.KocMembershipLevel
import com.talterio.android.hktvmall.bg.koc.model.KocPostContent
import com.talterio.android.hktvmall.bg.koc.model.KocPostImage
import com.talterio.android.hktvmall.bg.koc.model.KocPostStatistics
import com.talterio.android.hktvmall.bg.koc.model.pdp.KocRecommendation
import com.talterio.android.hktvmall.bg.koc.model.pdp.KocUserRole
import com.talterio.android.hktvmall.bg.koc.model.pdp.RecommendationAccount
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpSection
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.CommunityStruct

import androidx.compose.ui.graphics.Color

@Preview
@Composable
private fun PreviewKocSection() {
    // The recommendation holds one 1080 by 720 image, and its publish time comes from
    // System.currentTimeMillis(), so the shown timestamp changes with each preview render.
    val mockKocRecommendation = KocRecommendation(
        maxRebatePercentage = null,
        account = RecommendationAccount(
            uuid = "123e4567-e89b-12d3-a456-426614174000",
            name = "Alice Chen",
            membershipLevel = KocMembershipLevel.GOLDVIP,
            accountLevel = 5,
            photoUrl = "https://example.com/avatar/alice.jpg",
            kocUserRole = KocUserRole(
                name = "Top Reviewer",
                textColor = "#FFFFFF",
                backgroundColor = "#FF9800",
                borderColor = "#F57C00"
            )
        ),
        statistics = KocPostStatistics(
            commentAmount = 1,
            likeAmount = 50
        ),
        postContent = KocPostContent(
            postUuid = "post-uuid-001",
            userUuid = "acc-uuid-001",
            attachmentType = "IMAGE",
            content = "這是 mock 的 KOC 貼文內容",
            images = listOf(
                KocPostImage(
                    imageId = "img-001",
                    imageUrl = "https://example.com/image1.jpg",
                    imageWidth = 1080f,
                    imageHeight = 720f
                )
            ),
            video = null,
            vod = null,
            publishedDateTime = System.currentTimeMillis(),
            skus = null,
            littleMallSkus = null,
            qcsSkus = null,
            title = "呢款係相對大隻D✨、經濟D✨嘅虎蝦仁嘅虎蝦仁嘅虎蝦仁。",
            postUrl = ""
        ),
        postKind = null,
        likePost = true,
        bookmarkPost = false,
        blocking = false,
        following = true,
    )

    // All three items wrap the same recommendation instance, so the preview shows identical image
    // posts.
    val mockImagePostItem = buildList {
        repeat(3) { add(KocPostItem.Image(mockKocRecommendation)) }
    }

    // Fixed(2) sets two columns, but the card added by renderKocSection spans the full line, so
    // the card itself is not split between them.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        horizontalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        // Both radius flags are true here, so the preview card has all four corners rounded at
        // 24dp.
        renderKocSection(
            section = PdpSection.KocSection(
                data = CommunityStruct(kocPosts = mockImagePostItem),
                topRadius = true,
                bottomRadius = true
            ),
            onKocAction = {}
        )
    }
}

/**
 * As an extension on LazyStaggeredGridScope, this can only be called from a lazy staggered grid's
 * content lambda, and it emits exactly one item. onKocAction is never invoked here; it is handed
 * unchanged to KocPostsCard.
 */
fun LazyStaggeredGridScope.renderKocSection(
    section: PdpSection.KocSection,
    onKocAction: (KocAction) -> Unit
) {
    val kocSectionData = section.data
    // Each flag controls a pair of corners. With topRadius true and bottomRadius false, the top
    // corners are 24dp and the bottom corners are square.
    val corner = RoundedCornerShape(
        topStart = if (section.topRadius) 24.dp else 0.dp,
        topEnd = if (section.topRadius) 24.dp else 0.dp,
        bottomStart = if (section.bottomRadius) 24.dp else 0.dp,
        bottomEnd = if (section.bottomRadius) 24.dp else 0.dp
    )

    // The FullLine span makes the card cover every column instead of being placed in one column of
    // the staggered layout.
    item(span = StaggeredGridItemSpan.FullLine) {
        Column(
            modifier = Modifier
                .clip(corner)
                .background(Color.White, corner)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            KocPostsCard(modifier = Modifier, communityStruct = kocSectionData, onKocAction = onKocAction)
        }
    }
}
