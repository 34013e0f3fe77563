/*
 * Turns the outcome of the live street EPG network call into at most one result in a flow. A
 * failure sends a Network error, or Unknown when no exception is given, and closes the channel. A
 * success starts parsing and leaves it to the parser callback to send the result and close.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvlib.bg.dto.liveshow.LiveStreetEpgListDto
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Bridges the caller's network callback into the flow's producer scope; a success hands the bundle
 * to the parser, whose callback finishes the channel.
 */
class LiveStreetEpgListProducerCallerCallback(
        private val repository: LiveShowRepository,
        private val parserCallback: LiveStreetEpgListParserCallback,
        private val producerScope: ProducerScope<Result<LiveStreetEpgListDto?, GeneralApiError>>
) : HKTVCaller.CallerCallback {

    override fun onFailure(caller: HKTVCaller?, errorCode: Exception?) {
        // errorCode holds an Exception despite its name. A non-null one is wrapped as Network,
        // while parse problems arrive later from the parser callback as DataParsing.
        val failure = if (errorCode != null) {
            GeneralApiError.Network(errorCode)
        } else {
            GeneralApiError.Unknown(IllegalStateException("getLiveStreetEpgList failed"))
        }

        // The error result is sent before closing, so collectors see it as a value; closing first
        // would make the send fail.
        producerScope.trySendBlocking(Result.Error(failure))
        // Closing with a null cause ends the channel normally even though an error result was
        // sent.
        producerScope.close(errorCode)
    }

    override fun onSuccess(caller: HKTVCaller?) {
        // With a null caller nothing is sent and nothing closes the channel here, so the flow gets
        // no value from this callback.
        if (caller != null) {
            // The parser callback is set before parsing so its result reaches this producer scope.
            repository.getLiveStreetEpgListParser.setCallback(parserCallback)
            repository.getLiveStreetEpgListParser.parseAll(caller.bundle)
        }
    }
}
