/*
 * Describes one video post decoded by kotlinx.serialization, with its media links, account,
 * neighbouring post ids, promo code and timing values.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/**
 * Every property is nullable but has no default, so default Json settings still require each key,
 * null or not.
 */
@Serializable
data class KocVodPost(
    val userName: String?,
    val thumbnailUrl: ImageComponent?,
    val videoSmilUrl: String?,
    val account: Account?,
    val title: String?,
    val postUuid: String?,
    val viewCount: Long?,
    val previousPostUuid: String?,
    val nextPostUuid: String?,
    val promoCode: String?,
    val startTime: Long?,
    val endTime: Long?,
    val banners: List<Banner>?,
    val category: String?,
    val priority: Int?,
    val deeplinkId: String?,
    val zone: String?,
    val isOnAir: Boolean?,
    val startLoopTime: Long?,
    val loopDuration: Long?
)
