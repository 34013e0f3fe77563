package com.talterio.android.hktvmall.bg.service.solnobex.common.model

import kotlinx.serialization.Serializable

/** A personalization service answer that carries only its code. */
@Serializable
internal data class SolnobexPersonalizationEmptyResponseDto(
    override val code: SolnobexPersonalizationResponseCode?,
) : SolnobexPersonalizationBaseResponseDto
