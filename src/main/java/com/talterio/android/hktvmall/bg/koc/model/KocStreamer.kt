package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/**
 * A live streamer (KOL) as the KOL list-and-banner endpoint returns it: the profile icon and
 * banner of the streamer and the link to the streamer's profile. Every field is nullable.
 */
@Serializable
data class KocStreamer(
    val uuid: String?,
    val profileIconUrl: String?,
    val streamerName: String?,
    val streamerDescription: String?,
    val streamerBannerIconUrl: String?,
    val profileRedirectUrl: String?,
    val streamerBannerUrl: String?,
)
