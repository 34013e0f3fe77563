package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

import com.talterio.android.hktvmall.bg.model.cashback.CampaignStatus

/**
 * Header of the referral campaign page, filled from the campaign info: its banner, title and text,
 * its period (epoch millis; null when the server gives none), its state, and what is shared.
 */
data class CashbackReferralPromoIntroHeaderState(
    val title: String = "",
    val description: String = "",
    val startDate: Long? = null,
    val endDate: Long? = null,
    val campaignState: CampaignStatus = CampaignStatus.ACTIVE,
    val shareText: String = "",
    val shareUrl: String = "",
    val isReferrer: Boolean = false,
    val bannerUrl: String = "",
)
