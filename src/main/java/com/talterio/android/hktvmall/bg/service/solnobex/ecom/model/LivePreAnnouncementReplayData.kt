package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

/** Payload of a LIVE_PRE_ANNOUNCEMENT_REPLAY component: the KOL banners it shows. */
@Serializable
data class LivePreAnnouncementReplayData(
    val kolList: List<KolListItem>? = null,
)
