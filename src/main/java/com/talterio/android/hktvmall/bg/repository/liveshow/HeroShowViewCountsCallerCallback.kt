/*
 * Handles the network stage of the hero show view count request. On success it routes the response
 * bundle into the repository's EPG list view count parser with the given parser callback, which
 * later sends the map and closes the flow. On failure it sends the error value itself and closes
 * the flow.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Caller callback for hero show view counts, backed by the EPG list view count caller and parser
 * rather than the hero show ones.
 */
class HeroShowViewCountsCallerCallback(
    private val repository: LiveShowRepository,
    private val parserCallback: HeroShowViewCountsParserCallback,
    private val callbackFlow: ProducerScope<Result<Map<String, Int>, GeneralApiError>>,
) : HKTVCaller.CallerCallback {
    /**
     * Nothing is sent on success; the collector's single value comes from the parser callback.
     */
    override fun onSuccess(caller: HKTVCaller?) {
        caller?.also {
            repository.getLiveShowEpgListViewCountParser.setCallback(parserCallback)
            // The parser callback must be set before parseLast so its result reaches this flow; a
            // null caller leaves the flow open.
            repository.getLiveShowEpgListViewCountParser.parseLast(it.bundle)
        }

    }

    override fun onFailure(caller: HKTVCaller, e: Exception?) {
        // Network failures are reported as Network, and a null exception as Unknown, before the
        // flow closes.
        callbackFlow.trySendBlocking(
            Result.Error<GeneralApiError>(
                e?.let { GeneralApiError.Network(it) } ?: GeneralApiError.Unknown(
                    IllegalStateException("getHeroShowViewCounts failed")
                )
            )
        )
        // A null exception closes the flow normally right after the Unknown error is sent.
        callbackFlow.close(e)
    }

}
