/*
 * Serializable value with the same componentId and muid as PreAnnouncementNotifyMe, plus a
 * signature string.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow.model

import kotlinx.serialization.Serializable

@Serializable
data class PreAnnouncementNotifyMeRequest(
    val componentId: Long,
    val muid: Long,
    val signature: String
)
