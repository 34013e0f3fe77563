/*
 * Receives the network outcome of the live street EPG list request and feeds it into a flow's
 * producer scope. A success with a caller hands its bundle to the repository's shared parser,
 * which reports through the given parser callback. A failure sends one error result and closes the
 * scope.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

import com.talterio.android.hktvlib.bg.dto.liveshow.LiveStreetEpgListDto
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Caller callback for the live street EPG list; unlike the others, its failure callback accepts a
 * null caller.
 */
internal class LiveStreetEpgListCallerCallback(
    private val repository: LiveShowRepository,
    private val parserCallback: LiveStreetEpgListParserCallback,
    private val callbackFlow: ProducerScope<Result<LiveStreetEpgListDto?, GeneralApiError>>,
) : HKTVCaller.CallerCallback {

    override fun onSuccess(caller: HKTVCaller?) {
        caller?.also {
            // The callback is set on the shared parser each time, replacing whatever an earlier
            // request left there, so the parsed result reaches this request's scope.
            repository.getLiveStreetEpgListParser.setCallback(parserCallback)
            // parseAll is used, and a null caller in onSuccess leaves the flow open without a
            // value.
            repository.getLiveStreetEpgListParser.parseAll(it.bundle)
        }
    }

    override fun onFailure(
        caller: HKTVCaller?,
        e: Exception?,
    ) {
        // Sends a Network or Unknown error first, then closes the flow with the original
        // exception.
        callbackFlow.trySendBlocking(
            Result.Error<GeneralApiError>(
                e?.let { GeneralApiError.Network(it) } ?: GeneralApiError.Unknown(
                    IllegalStateException("getLiveStreetEpgList failed")
                )
            )
        )
        // With a non-null e the collector first receives the error result already sent and then
        // gets e thrown; with e null the flow ends normally after the Unknown error.
        callbackFlow.close(e)
    }
}
