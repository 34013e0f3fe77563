/*
 * Serializable response envelope carrying a result code, an optional generic payload and a
 * timestamp decoded by DateTimeSerializer into a Joda DateTime.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.common.model

import com.talterio.android.hktvmall.bg.utils.DateTimeSerializer

import kotlinx.serialization.Serializable

import org.joda.time.DateTime

@Serializable
data class SolnobexPersonalizationResponseDto<T>(
    override val code: SolnobexPersonalizationResponseCode?,
    val data: T?,
    @Serializable(with = DateTimeSerializer::class)
    val timestamp: DateTime?
) : SolnobexPersonalizationBaseResponseDto
