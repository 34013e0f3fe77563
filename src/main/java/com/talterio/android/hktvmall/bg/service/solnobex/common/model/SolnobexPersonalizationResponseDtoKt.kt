/*
 * Turns a Result holding a personalization response into a Result of mapped data or a
 * caller-chosen error, keeping transport failures apart from API result codes.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.common.model

import com.talterio.android.hktvmall.bg.repository.utils.Result

import com.talterio.android.hktvmall.bg.repository.utils.error.Error

/**
 * When omitted, mapData casts D to DR, and mapClientError casts E to the reified ER.
 */
internal inline fun <D, E: Error, DR, reified ER: Error> Result<SolnobexPersonalizationResponseDto<D>, out E>.mapResult(
    crossinline mapData: (D) -> DR = { it as DR },
    crossinline mapApiError: (SolnobexPersonalizationResponseCode?) -> ER,
    crossinline mapClientError: (E) -> ER = { it as ER },
): Result<DR, ER> = when (this) {
    is Result.Error -> Result.Error(mapClientError(this.error))
    is Result.Success -> {
        val data = this.data
        // A SUCCESS code with null data counts as an API error, so mapApiError may receive
        // SUCCESS.
        if (data.code == SolnobexPersonalizationResponseCode.SUCCESS && data.data != null) {
            Result.Success(mapData(data.data))
        } else {
            Result.Error(mapApiError(data.code))
        }
    }
}

/**
 * Variant for bodies without a payload, where success depends only on the code and yields Unit.
 */
internal inline fun <E: Error, reified ER: Error> Result<SolnobexPersonalizationEmptyResponseDto, out E>.mapResult(
    crossinline mapApiError: (SolnobexPersonalizationResponseCode?) -> ER,
    crossinline mapClientError: (E) -> ER = { it as ER },
): Result<Unit, ER> = when (this) {
    is Result.Error -> Result.Error(mapClientError(this.error))
    is Result.Success -> {
        val data = this.data
        if (data.code == SolnobexPersonalizationResponseCode.SUCCESS) {
            Result.Success(Unit)
        } else {
            Result.Error(mapApiError(data.code))
        }
    }
}
