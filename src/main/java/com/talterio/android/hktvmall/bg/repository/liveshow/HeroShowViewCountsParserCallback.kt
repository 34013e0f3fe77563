/*
 * Final stage of the hero show view count flow. It sends exactly one Result and then closes the
 * flow: Success with the counts keyed by m3u8, or a DataParsing or Unknown error.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

import com.talterio.android.hktvlib.bg.dto.liveshow.LiveHubViewCountDto
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListViewCountParser
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Maps the EPG list view counts to m3u8 to view count.
 */
class HeroShowViewCountsParserCallback(
    private val callbackFlow: ProducerScope<Result<Map<String, Int>, GeneralApiError>>,
) : GetLiveShowEpgListViewCountParser.Callback {

    /**
     * Repeated m3u8 keys keep the last count, so (x,3) then (x,9) gives {x=9}. Null data or a null
     * list sends an empty map.
     */
    override fun onSuccess(data: LiveHubViewCountDto?) {
        callbackFlow.trySendBlocking(
            Result.Success(
                data?.viewCounts?.associate { it.m3u8 to it.viewCount } ?: emptyMap()
            )
        )
        // Closed without a cause, so collection ends normally after the map.
        callbackFlow.close()
    }

    override fun onFailure(e: Exception?) {
        callbackFlow.trySendBlocking(
            Result.Error<GeneralApiError>(
                e?.let { GeneralApiError.DataParsing(it) } ?: GeneralApiError.Unknown(
                    IllegalStateException("getHeroShowViewCounts parse data failed")
                )
            )
        )
        // Closes with the parsing exception after the error value is sent.
        callbackFlow.close(e)
    }
}
