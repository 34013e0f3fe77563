/*
 * Finishes a live street EPG request once parsing ends, sending exactly one result into the
 * producer scope and then closing it. A parse failure sends a DataParsing error, or Unknown when
 * no exception is given, and closes the scope with that exception. A parse success tags each entry
 * in place and sends the whole dto.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

import com.talterio.android.hktvlib.bg.dto.liveshow.LiveStreetEpgListDto
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveStreetEpgListParser
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Marks each entry's type from its post id, then emits the whole list as one success and closes
 * the channel.
 */
class LiveStreetEpgListParserCallback(
        private val producerScope: ProducerScope<Result<LiveStreetEpgListDto?, GeneralApiError>>
) : GetLiveStreetEpgListParser.Callback {

    override fun onFailure(exception: Exception?) {
        val failure = if (exception != null) {
            GeneralApiError.DataParsing(exception)
        } else {
            GeneralApiError.Unknown(IllegalStateException("getLiveStreetEpgList parse data failed"))
        }

        producerScope.trySendBlocking(Result.Error(failure))
        // A null exception closes the channel normally, so the collector sees the Unknown error as
        // its last value and gets no exception thrown.
        producerScope.close(exception)
    }

    override fun onSuccess(dto: LiveStreetEpgListDto?) {
        // Entries are changed in place before sending, so the collector gets them already tagged:
        // an entry with postUuid "p1" becomes KOC_VOD with isKocVod true, while one with a null or
        // empty postUuid becomes LIVE_HUB with false.
        dto?.liveStreetEPGList?.forEach { epg ->
            if (!epg.postUuid.isNullOrEmpty()) {
                epg.liveShowAppType = LiveShow.LiveShowAppType.KOC_VOD
                epg.setIsKocVod(true)
            } else {
                epg.liveShowAppType = LiveShow.LiveShowAppType.LIVE_HUB
                epg.setIsKocVod(false)
            }
        }

        // A null dto is still sent as a success, with nothing marked.
        producerScope.trySendBlocking(Result.Success(dto))
        // Only one result is emitted per request; the channel closes right after it.
        producerScope.close()
    }
}
