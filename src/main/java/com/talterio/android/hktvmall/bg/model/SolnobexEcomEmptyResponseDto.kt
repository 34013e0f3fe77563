package com.talterio.android.hktvmall.bg.model

import kotlinx.serialization.Serializable

/**
 * Common response object carrying only a status
 *
 */
@Serializable
data class SolnobexEcomEmptyResponseDto(

    override val status: SolnobexEcomApiStatus?

) : BaseSolnobexEcomResponseDto
