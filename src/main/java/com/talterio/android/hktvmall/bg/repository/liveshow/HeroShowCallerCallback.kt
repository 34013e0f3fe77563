/*
 * Handles the network stage of the hero show request inside a callbackFlow. On success it attaches
 * the hero parser callback to the repository's parser and parses the whole bundle, leaving that
 * callback to send the result and close the flow. On failure it sends a Network or Unknown error
 * itself and then closes the flow.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Caller callback for the hero show request; success is forwarded to the hero show parser, which
 * emits into the flow.
 */
internal class HeroShowCallerCallback(
    private val repository: LiveShowRepository,
    private val parserCallback: HeroShowParserCallback,
    private val callbackFlow: ProducerScope<Result<HeroShowEpgDto?, GeneralApiError>>,
) : HKTVCaller.CallerCallback {

    /**
     * A null caller sends nothing and closes nothing, so the flow stays open until it is
     * cancelled.
     */
    override fun onSuccess(caller: HKTVCaller?) {
        caller?.also {
            repository.getHeroShowParser.setCallback(parserCallback)
            // Uses parseAll here, while the view count and KOC VOD callers use parseLast.
            repository.getHeroShowParser.parseAll(it.bundle)
        }
    }

    override fun onFailure(
        caller: HKTVCaller,
        e: Exception?,
    ) {
        // A null exception is wrapped as Unknown so an error value is always sent before closing.
        callbackFlow.trySendBlocking(
            Result.Error<GeneralApiError>(
                e?.let { GeneralApiError.Network(it) } ?: GeneralApiError.Unknown(
                    IllegalStateException("getHeroShow failed")
                )
            )
        )
        // With a null exception the flow closes normally, even though an Unknown error was sent.
        callbackFlow.close(e)
    }
}
