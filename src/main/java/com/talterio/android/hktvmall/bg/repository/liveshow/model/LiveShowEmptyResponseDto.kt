/*
 * Serializable live show response that carries only the shared status and message, both nullable,
 * and no payload.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow.model

import kotlinx.serialization.Serializable

@Serializable
data class LiveShowEmptyResponseDto(
    override val status: String?,
    override val message: String?
) : BaseLiveShowResponseDto
