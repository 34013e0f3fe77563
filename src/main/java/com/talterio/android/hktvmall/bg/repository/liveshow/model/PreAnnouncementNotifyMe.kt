/*
 * Serializable pair of a component id and a muid, both non-null Longs.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow.model

import kotlinx.serialization.Serializable

@Serializable
data class PreAnnouncementNotifyMe(
    val componentId: Long,
    val muid: Long
)
