/*
 * Bundles the data a product page's community section needs: review status, recommendation
 * percentage, reviews, the current user's info and reactions, report data, KOC posts and
 * question-and-answer data.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community

import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.CommunityUserInfo
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.UserReaction
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.questionanswer.QAData
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review.Review
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review.ReviewStatus
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.koc.KocPostItem
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review.ReportData

/**
 * Every property is nullable and has a default (lists start empty, the rest start null), so
 * callers can build it from partial data and fill in parts later with copy.
 */
data class CommunityStruct(
    val status: ReviewStatus? = null,
    val recommendPercentage: Int? = null,
    val reviews: List<Review>? = listOf(),
    val currentUserInfo: CommunityUserInfo? = null,
    val userReactions: List<UserReaction>? = listOf(),
    val reportData: ReportData? = null,

    val kocPosts: List<KocPostItem>? = listOf(),

    val totalQuestionCount: Int? = null,
    val qaList: List<QAData>? = listOf()
)
