/*
 * Reward card state holding the referral code, the terms link and the campaign status, with
 * defaults.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

import com.talterio.android.hktvmall.bg.model.cashback.CampaignStatus

data class CashbackReferralRewardInfoState(
    val referralCode:String = "",
    val tncUrl:String = "",
    val campaignState: CampaignStatus = CampaignStatus.ACTIVE
)
