package com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review

import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.CommunityImage
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.CommunityStatistics
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.CommunityUserInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * One product review with its replies. Every field is nullable, so an absent key decodes to null;
 * reference is kept as raw JSON since nothing reads into it.
 */
@Serializable
data class Review(
    @SerialName("_id")
    val id: String?,
    val date: String?,
    val images: List<CommunityImage>?,
    val user: CommunityUserInfo?,
    val rating: Int?,
    val privateReview: Boolean?,
    val hidden: Boolean?,
    val recommended: ReviewRecommendationType?,
    val comment: String?,
    val replies: List<ReviewReply>?,
    val replyableCustomerPk: String?,
    val reference: JsonObject?,
    val notRelated: Boolean?,
    @SerialName("label")
    val notRelatedLabel: String?,
    val statistics: CommunityStatistics?,
)

/**
 * A reply under a review, from the merchant, the shop or another customer.
 */
@Serializable
data class ReviewReply(
    @SerialName("_id")
    val id: String?,
    val date: String?,
    val comment: String?,
    val images: List<CommunityImage>?,
    val user: CommunityUserInfo?,
    val privateReview: Boolean?,
    val hidden: Boolean?,
)
