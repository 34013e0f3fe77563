/*
 * Handles the network stage of the EPG live view count request inside a callbackFlow. On success
 * it passes the response bundle to the repository's parser with the given parser callback
 * attached. On failure it sends a Result.Error and closes the flow. The caller and parser are
 * repository members, so the cleanup object has to detach these callbacks when the flow ends.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Caller callback for the EPG live view count request; on success it hands the response bundle to
 * the view count parser, whose callback then emits into the same flow.
 */
internal class EpgLiveViewCountsCallerCallback(
    private val repository: LiveShowRepository,
    private val parserCallback: EpgLiveViewCountsParserCallback,
    private val callbackFlow: ProducerScope<Result<Map<String, Int>, GeneralApiError>>,
) : HKTVCaller.CallerCallback {

    /**
     * The flow is not closed here; it stays open until the parser callback sends its result and
     * closes it.
     */
    override fun onSuccess(caller: HKTVCaller?) {
        caller?.also {
            repository.getLiveShowViewCountParser.setCallback(parserCallback)
            // The parser callback is set before parsing so the parsed result reaches this flow; a
            // null caller emits nothing and leaves the flow open.
            repository.getLiveShowViewCountParser.parseLast(it.bundle)
        }
    }

    override fun onFailure(
        caller: HKTVCaller,
        e: Exception?,
    ) {
        // A null exception becomes an Unknown error, so the collector always receives a
        // Result.Error before the flow closes with the same exception.
        callbackFlow.trySendBlocking(
            Result.Error<GeneralApiError>(
                e?.let { GeneralApiError.Network(it) } ?: GeneralApiError.Unknown(
                    IllegalStateException(
                        "getEpgLiveViewCounts failed"
                    )
                )
            )
        )
        // When e is null, close(e) closes the flow normally, even though an Unknown error value
        // was just sent.
        callbackFlow.close(e)
    }
}
