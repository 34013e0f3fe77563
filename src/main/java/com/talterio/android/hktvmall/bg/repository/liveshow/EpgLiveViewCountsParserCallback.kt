/*
 * Final stage of the EPG live view count flow. It sends one Result per parse outcome and then
 * closes the flow, so collectors get exactly one value. A successful parse becomes a map from m3u8
 * to count; a failure becomes a DataParsing or Unknown error.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

import com.talterio.android.hktvlib.bg.dto.liveshow.GetViewCountDto
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowViewCountParser
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Turns parsed view counts into a map keyed by m3u8.
 */
internal class EpgLiveViewCountsParserCallback(
    private val callbackFlow: ProducerScope<Result<Map<String, Int>, GeneralApiError>>,
) : GetLiveShowViewCountParser.Callback {

    /**
     * associate keeps the last count for a repeated m3u8: entries (a,5) and (a,7) give {a=7}. Null
     * data or a null list gives an empty map.
     */
    override fun onSuccess(data: GetViewCountDto?) {
        callbackFlow.trySendBlocking(
            Result.Success(
                data?.viewCounts?.associate { it.m3u8 to it.viewCount } ?: emptyMap()
            )
        )
        // One value per request: the flow closes right after the result is sent.
        callbackFlow.close()
    }

    /**
     * trySendBlocking blocks the calling thread until the channel accepts the value or is closed.
     */
    override fun onFailure(e: Exception?) {
        callbackFlow.trySendBlocking(
            Result.Error<GeneralApiError>(
                e?.let { GeneralApiError.DataParsing(it) } ?: GeneralApiError.Unknown(
                    IllegalStateException("getEpgLiveViewCounts parse data failed")
                )
            )
        )
        // Parsing failures are reported as DataParsing, unlike network failures in the caller
        // callback.
        callbackFlow.close(e)
    }
}
