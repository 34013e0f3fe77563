package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/**
 * A KOC response that carries only the status envelope and no payload.
 */
@Serializable
data class KocEmptyResponseDto(
    override val status: Int?,
    override val message: String?,
) : BaseKocResponseDto
