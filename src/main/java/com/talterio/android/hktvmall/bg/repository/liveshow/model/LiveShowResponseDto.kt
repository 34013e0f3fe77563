/*
 * Generic serializable live show response that adds a payload of type T to the shared nullable
 * status and message.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow.model

import kotlinx.serialization.Serializable

@Serializable
data class LiveShowResponseDto<T>(
    override val status: String?,
    override val message: String?,
    val data: T
) : BaseLiveShowResponseDto
