package com.talterio.android.hktvmall.bg.model

import kotlinx.serialization.Serializable

/**
 * Common response object with a status and a data payload
 *
 * @param data data object
 */
@Serializable
data class SolnobexEcomResponseDto<T>(

    override val status: SolnobexEcomApiStatus?,

    val data: T

) : BaseSolnobexEcomResponseDto
