/*
 * Final stage of the hero show request. On success it tags the first hero show entry with its app
 * type, sends it as the single result and closes the flow. On failure it sends a DataParsing or
 * Unknown error instead. Either way, exactly one value reaches the collector before the channel
 * closes.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.parser.liveshow.GetHeroShowParser
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Both callbacks end by closing the same ProducerScope, so whichever runs first decides the flow's
 * only value.
 */
internal class HeroShowParserCallback(
    private val callbackFlow: ProducerScope<Result<HeroShowEpgDto?, GeneralApiError>>,
) : GetHeroShowParser.Callback {

    /**
     * Emits only the first hero show entry, or null when there is none.
     */
    override fun onSuccess(data: HeroShowDto?) {

        // apply changes the entry in place, so the object inside data is tagged as well. A
        // postUuid of null or "" gives LIVE_HUB with the flag false, while "p1" gives KOC_VOD with
        // the flag true.
        val liveShow = data?.heroShowEPG?.firstOrNull()?.apply {
            // A missing or empty postUuid marks the show as LIVE_HUB; any postUuid marks it as
            // KOC_VOD, and the KOC VOD flag is kept in step with the type.
            if (this.postUuid.isNullOrEmpty()) {
                this.liveShowAppType = LiveShow.LiveShowAppType.LIVE_HUB
                this.setIsKocVod(false)
            } else {
                this.liveShowAppType = LiveShow.LiveShowAppType.KOC_VOD
                this.setIsKocVod(true)
            }
        }

        // A null liveShow is still sent as Success, so an empty hero list is not treated as an
        // error.
        callbackFlow.trySendBlocking(
            Result.Success(liveShow)
        )
        // Closed without a cause, so collection completes normally after the single value.
        callbackFlow.close()
    }

    override fun onFailure(e: Exception?) {
        callbackFlow.trySendBlocking(
            Result.Error<GeneralApiError>(
                e?.let { GeneralApiError.DataParsing(it) } ?: GeneralApiError.Unknown(
                    IllegalStateException("getHeroShow parse data failed")
                )
            )
        )
        // A null exception closes the flow normally after the Unknown error is sent.
        callbackFlow.close(e)
    }
}
