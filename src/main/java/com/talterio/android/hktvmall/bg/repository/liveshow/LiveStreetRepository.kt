/*
 * Wraps a live-show service and turns its results into domain results. An error from the service
 * is passed on unchanged. A successful response is unwrapped only when its success flag is set and
 * its payload is non-null; otherwise it becomes an Unknown error built from the response's status
 * and message. Each public fetch is a suspend function that calls one service method and applies
 * this check inline. Two private mapResult overloads express the same check generically, one for
 * responses with a payload and one for empty responses. No state is kept beyond the injected
 * service.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

import com.talterio.android.hktvmall.bg.repository.liveshow.model.LiveShowEmptyResponseDto
import com.talterio.android.hktvmall.bg.repository.liveshow.model.LiveShowResponseDto
import com.talterio.android.hktvmall.bg.repository.liveshow.model.PreAnnouncement
import com.talterio.android.hktvmall.bg.repository.liveshow.model.PreAnnouncementNotifyMe
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.Error
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError

class LiveStreetRepository(
    private val liveShowService: LiveShowService
) {

    suspend fun fetchNotifyMe(id: Long): Result<PreAnnouncementNotifyMe, GeneralApiError> =
        when (val result = liveShowService.getNotifyMe(id)) {
            is Result.Error -> Result.Error(result.error)
            is Result.Success -> {
                val data = result.data.data
                // Both conditions are required, so a success flag with a null payload still fails
                // and callers never receive a null inside Success.
                if (result.data.isSuccess && data != null) {
                    Result.Success(data)
                } else {
                    // Status and message are interpolated directly, so a null status or message
                    // appears as the text "null" in the exception message.
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("${result.data.status}: ${result.data.message}")))
                }
            }
        }

    suspend fun fetchPreAnnouncement(ids: List<String>): Result<List<PreAnnouncement>, GeneralApiError> =
        when (val result = liveShowService.getPreAnnouncement(ids)) {
            is Result.Error -> Result.Error(result.error)
            is Result.Success -> {
                val data = result.data.data
                if (result.data.isSuccess && data != null) {
                    Result.Success(data)
                } else {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("${result.data.status}: ${result.data.message}")))
                }
            }
        }

    suspend fun fetchPreAnnouncementById(id: Long): Result<PreAnnouncement, GeneralApiError> =
        when (val result = liveShowService.getPreAnnouncementById(id)) {
            is Result.Error -> Result.Error(result.error)
            is Result.Success -> {
                val data = result.data.data
                if (result.data.isSuccess && data != null) {
                    Result.Success(data)
                } else {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("${result.data.status}: ${result.data.message}")))
                }
            }
        }

    /**
     * The default transform and errorMap are unchecked casts, so omitting them only works when the
     * caller's DR is D and ER is E.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <D, E: Error, DR, ER: Error> mapResult(
        result: Result<LiveShowResponseDto<D>, E>,
        transform: (D) -> DR = { it as DR },
        onFailure: (status: String, message: String) -> ER,
        errorMap: (E) -> ER = { it as ER },
    ): Result<DR, ER> = when (result) {
        is Result.Error -> Result.Error(errorMap(result.error))
        is Result.Success -> {
            val dto = result.data
            val data = dto.data
            if (dto.isSuccess && data != null) {
                Result.Success(transform(data))
            } else {
                // orEmpty gives onFailure non-null strings; for example, status "500" with a null
                // message becomes ("500", "").
                Result.Error(onFailure(dto.status.orEmpty(), dto.message.orEmpty()))
            }
        }
    }

    /**
     * Responses without a payload are judged by isSuccess alone, and success maps to Unit.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <E: Error, ER: Error> mapResult(
        result: Result<LiveShowEmptyResponseDto, E>,
        onFailure: (status: String, message: String) -> ER,
        errorMap: (E) -> ER = { it as ER },
    ): Result<Unit, ER> = when (result) {
        is Result.Error -> Result.Error(errorMap(result.error))
        is Result.Success -> {
            val dto = result.data
            if (dto.isSuccess) {
                Result.Success(Unit)
            } else {
                Result.Error(onFailure(dto.status.orEmpty(), dto.message.orEmpty()))
            }
        }
    }
}
