/*
 * Holds a referral campaign's display texts, links, status and optional start and end times, plus
 * the user's referral counts, total mall dollar reward and referral event list.
 */
package com.talterio.android.hktvmall.bg.model.cashback

import java.math.BigDecimal

data class CampaignInfoData(
    val title: String,
    val desc: String,
    val promotionText: String,
    val bannerUrl: String,
    val campaignStatus: CampaignStatus,
    val campaignStartDate: Long?,
    val campaignEndDate: Long?,
    val isReferrer: Boolean,
    val shareLink: String,
    val shareText: String,
    val tncLink: String,
    val referralCount: Int,
    val referrerRewardCount: Int,
    val totalReferrerMallDollarReward: BigDecimal,
    val events: List<ReferralEventData>
)
