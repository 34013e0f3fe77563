/*
 * Converts a Result holding a backend status-and-payload reply into a Result of domain data or
 * domain error. Client-side failures go through mapClientError, while a reply that arrived counts
 * as success only when its status is SUCCESS.
 */
package com.talterio.android.hktvmall.bg.model

import kotlinx.serialization.Serializable
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.Error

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

/**
 * The defaults cast the payload or client error unchanged to the target type.
 */
inline fun <D, E : Error, DR, reified ER : Error> Result<SolnobexEcomResponseDto<D>, E>.mapResult(
    crossinline mapData: (D) -> DR = { it as DR },
    crossinline mapApiError: (SolnobexEcomApiStatus?) -> ER,
    crossinline mapClientError: (E) -> ER = { it as ER }
): Result<DR, ER> = when (this) {
    is Result.Error -> Result.Error(mapClientError(error))
    is Result.Success -> if (data.status == SolnobexEcomApiStatus.SUCCESS && data.data != null) {
        Result.Success(mapData(data.data))
    } else {
        // Reached for FAIL, a null status, or SUCCESS with a null payload, so mapApiError may
        // receive SUCCESS.
        Result.Error(mapApiError(data.status))
    }
}

/**
 * Same mapping for status-only replies, yielding Unit on success.
 */
inline fun <E : Error, reified ER : Error> Result<SolnobexEcomEmptyResponseDto, E>.mapResult(
    crossinline mapApiError: (SolnobexEcomApiStatus?) -> ER,
    crossinline mapClientError: (E) -> ER = { it as ER }
): Result<Unit, ER> = when (this) {
    is Result.Error -> Result.Error(mapClientError(error))
    is Result.Success -> if (data.status == SolnobexEcomApiStatus.SUCCESS) {
        Result.Success(Unit)
    } else {
        // Both FAIL and a null status end here.
        Result.Error(mapApiError(data.status))
    }
}
