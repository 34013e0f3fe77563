package com.talterio.android.hktvmall.bg.model.cashback

import kotlinx.serialization.Serializable
import java.math.BigDecimal

/**
 * A refer-and-earn campaign as the campaign endpoint returns it. Every field is nullable; the
 * status and the events travel by name.
 */
@Serializable
data class GetCampaignInfoResponseDto(
    val title: String? = null,
    val desc: String? = null,
    val promotionText: String? = null,
    val bannerUrl: String? = null,
    val campaignStatus: String? = null,
    val campaignStartDate: Long? = null,
    val campaignEndDate: Long? = null,
    val isReferrer: Boolean? = null,
    val shareLink: String? = null,
    val shareText: String? = null,
    val tncLink: String? = null,
    val referralCount: Int? = null,
    val referrerRewardCount: Int? = null,
    val totalReferrerMallDollarReward: Double? = null,
    val events: List<ReferreeEventDto>? = null,
) {
    /**
     * Null when the campaign status is missing or unknown. Missing texts become empty, missing
     * counts 0, and events of an unknown kind are left out.
     */
    fun mapToData(): CampaignInfoData? {
        // Matched against entry names ignoring case; a null status matches no entry, so mapping
        // gives null.
        val status = CampaignStatus.entries.firstOrNull { it.name.equals(campaignStatus, ignoreCase = true) }
            ?: return null
        // Start and end dates stay null when missing; only texts, flags and counts get defaults.
        // The reward goes through BigDecimal.valueOf, so 12.3 stays 12.3 rather than its binary
        // expansion.
        return CampaignInfoData(
            title = title.orEmpty(),
            desc = desc.orEmpty(),
            promotionText = promotionText.orEmpty(),
            bannerUrl = bannerUrl.orEmpty(),
            campaignStatus = status,
            campaignStartDate = campaignStartDate,
            campaignEndDate = campaignEndDate,
            isReferrer = isReferrer ?: false,
            shareLink = shareLink.orEmpty(),
            shareText = shareText.orEmpty(),
            tncLink = tncLink.orEmpty(),
            referralCount = referralCount ?: 0,
            referrerRewardCount = referrerRewardCount ?: 0,
            totalReferrerMallDollarReward = BigDecimal.valueOf(totalReferrerMallDollarReward ?: 0.0),
            events = events.orEmpty().mapNotNull { dto ->
                ReferralEvent.entries.firstOrNull { it.name.equals(dto.event, ignoreCase = true) }
                    ?.let { ReferralEventData(it, dto.name.orEmpty()) }
            },
        )
    }
}
