/*
 * Request body holding KOC ids, an optional muid and an optional signature; it is serialised with
 * kotlinx.serialization.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow.model

import kotlinx.serialization.Serializable

@Serializable
data class PreAnnouncementRequest(
    val kocIdList: List<String> = emptyList(),
    val muid: Long?,
    val signature: String?
)
