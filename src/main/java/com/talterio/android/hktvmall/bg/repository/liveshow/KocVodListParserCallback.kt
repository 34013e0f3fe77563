/*
 * Final stage of the KOC VOD list request. Parsed entries are converted one by one into LiveShow
 * objects, capped at the card slider limit, and sent together as one Success before the flow
 * closes. A parse failure sends a DataParsing or Unknown error instead, then closes the flow with
 * that exception.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

import com.talterio.android.hktvlib.bg.dto.liveshow.KocVodListDto
import com.talterio.android.hktvlib.bg.objects.liveshow.DataModelConverter
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.parser.liveshow.GetKocVodListParser
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Converts parsed KOC VOD entries into LiveShow models for the card slider.
 */
internal class KocVodListParserCallback(
    private val callbackFlow: ProducerScope<Result<List<LiveShow>, GeneralApiError>>,
) : GetKocVodListParser.Callback {

    override fun onSuccess(data: KocVodListDto?) {
        // Built as a mutable list and sent whole, so the collector gets one list rather than one
        // value per entry.
        val liveShows = mutableListOf<LiveShow>()
        // At most LIVE_SHOW_CARD_SLIDER_MAX_NUMBER entries are kept, in their original order; for
        // example, a limit of 10 with 15 entries converts only the first 10.
        data?.kocVod?.take(HKTVLibHostConfig.LIVE_SHOW_CARD_SLIDER_MAX_NUMBER.toInt())?.forEach {
            // A new converter is made for every entry, and each converted show is added in the
            // order the entries arrive.
            val liveShow: LiveShow = DataModelConverter().convertDataModelKocVodDataToLiveShowModel(it)
            liveShows.add(liveShow)
        }
        // Null data sends an empty list as Success, not an error.
        callbackFlow.trySendBlocking(
            Result.Success(liveShows)
        )
        // Closing without a cause ends collection normally after the list.
        callbackFlow.close()
    }

    override fun onFailure(e: Exception?) {
        callbackFlow.trySendBlocking(
            Result.Error<GeneralApiError>(
                e?.let { GeneralApiError.DataParsing(it) } ?: GeneralApiError.Unknown(
                    IllegalStateException("getKocVodList parse data failed")
                )
            )
        )
        // Closes with the parsing exception, or normally when it is null, after the error value
        // has been sent.
        callbackFlow.close(e)
    }
}
