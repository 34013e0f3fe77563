/*
 * Handles the network stage of the KOC VOD list request inside a callbackFlow. On success it
 * attaches the given parser callback and hands the bundle to parseLast, leaving that callback to
 * finish the flow. On failure it sends a Network or Unknown error and closes the flow itself.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Caller callback for the KOC VOD list; success hands the bundle to the KOC VOD list parser.
 */
internal class KocVodListCallerCallback(
    private val repository: LiveShowRepository,
    private val parserCallback: KocVodListParserCallback,
    private val callbackFlow: ProducerScope<Result<List<LiveShow>, GeneralApiError>>,
) : HKTVCaller.CallerCallback {

    /**
     * A null caller neither parses nor closes, so the flow waits until it is cancelled.
     */
    override fun onSuccess(caller: HKTVCaller?) {
        caller?.also {
            repository.getKocVodListParser.setCallback(parserCallback)
            // The callback is attached first so the parse result is routed to this flow.
            repository.getKocVodListParser.parseLast(it.bundle)
        }
    }

    override fun onFailure(
        caller: HKTVCaller,
        e: Exception?,
    ) {
        // A null exception becomes Unknown, so the collector always gets an error value.
        callbackFlow.trySendBlocking(
            Result.Error<GeneralApiError>(
                e?.let { GeneralApiError.Network(it) } ?: GeneralApiError.Unknown(
                    IllegalStateException("getKocVodList failed")
                )
            )
        )
        // A null exception ends the flow normally after the Unknown error is sent.
        callbackFlow.close(e)
    }
}
