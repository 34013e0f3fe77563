package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/** Body of the KOL list-and-banner request: the uuids of the streamers wanted. */
@Serializable
data class KocStreamerRequest(
    val uuids: List<String>,
)
