/*
 * Turns callback-based network callers and their parsers into suspend functions that each return a
 * single Result. Every method opens a callbackFlow, registers a caller callback, starts the fetch,
 * and waits in awaitClose, while first() suspends the coroutine until one Result is sent. In
 * getEpgLiveList, a successful fetch passes the caller's bundle to the paired parser, and the
 * parser callback sends Success or Error and then closes the channel. Caller and parser objects
 * are fields of the repository, so repeated calls register their callbacks on the same instances.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

import android.os.Bundle
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.liveshow.GetHeroShowCaller
import com.talterio.android.hktvlib.bg.caller.liveshow.GetKocVodListCaller
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowEpgListCaller
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowEpgListViewCountCaller
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowViewCountCaller
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveStreetEpgListCaller
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvlib.bg.dto.liveshow.LiveShowEpgListDto
import com.talterio.android.hktvlib.bg.dto.liveshow.LiveStreetEpgListDto
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.parser.liveshow.GetHeroShowParser
import com.talterio.android.hktvlib.bg.parser.liveshow.GetKocVodListParser
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListParser
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListViewCountParser
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowViewCountParser
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveStreetEpgListParser
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Repository for fetching Live Show related data from API.
 * Uses callbackFlow to convert callback-based API calls to a single result.
 */
class LiveShowRepository {

    // Caller instances
    internal val getLiveShowEpgListCaller = GetLiveShowEpgListCaller(Bundle())
    /**
     * Each caller is built with its own empty Bundle and paired with the parser that follows it.
     * The pairs live as long as the repository, so overlapping calls of one method share a single
     * caller and a single parser.
     */
    internal val getLiveShowEpgListParser = GetLiveShowEpgListParser()

    internal val getKocVodListCaller = GetKocVodListCaller(Bundle())
    internal val getKocVodListParser = GetKocVodListParser()

    internal val getLiveShowViewCountCaller = GetLiveShowViewCountCaller(Bundle())
    internal val getLiveShowViewCountParser = GetLiveShowViewCountParser()

    internal val getHeroShowCaller = GetHeroShowCaller(Bundle())
    internal val getHeroShowParser = GetHeroShowParser()

    internal val getLiveStreetEpgListCaller = GetLiveStreetEpgListCaller(Bundle())
    internal val getLiveStreetEpgListParser = GetLiveStreetEpgListParser()

    internal val getLiveShowEpgListViewCountCaller = GetLiveShowEpgListViewCountCaller(Bundle())
    internal val getLiveShowEpgListViewCountParser = GetLiveShowEpgListViewCountParser()


    /**
     * Get Epg Live List
     * @param zoneName Zone name parameter
     * @param networkType Network type parameter
     * @return Result<List<LiveShow>, GeneralApiError> Live Show Epg List data or error
     */
    suspend fun getEpgLiveList(
        zoneName: String,
        networkType: String
    ): Result<List<LiveShow>, GeneralApiError> {
        // callbackFlow bridges the callbacks to a coroutine. first() takes the first Result sent
        // and then cancels collection, which also ends the awaitClose wait below.
        return callbackFlow {
            val parseCallback = object : GetLiveShowEpgListParser.Callback {
                override fun onSuccess(result: LiveShowEpgListDto?) {
                    // A null result or a null liveHubEPG still yields Success with an empty list.
                    // For example, if the slider limit is 5 and the feed holds 8 entries, only
                    // entries 1 to 5 are checked: if 3 of them are on air, the list has 3 shows,
                    // and an on-air entry at position 7 is dropped.
                    val liveShows = ArrayList<LiveShow>()
                    result?.liveHubEPG?.let { liveHubEPG ->
                        // Only on-air shows among the first slider-sized entries are kept
                        for (show in liveHubEPG.take(HKTVLibHostConfig.LIVE_SHOW_CARD_SLIDER_MAX_NUMBER.toInt())) {
                            if (show.isOnAir()) {
                                // Every kept show is tagged as the LIVE_HUB app type before it is
                                // added.
                                show.setLiveShowAppType(LiveShow.LiveShowAppType.LIVE_HUB)
                                liveShows.add(show)
                            }
                        }
                    }
                    // trySendBlocking blocks the callback's thread until the channel accepts the
                    // value. close() then completes the channel so that awaitClose can return.
                    trySendBlocking(Result.Success(liveShows))
                    close()
                }

                override fun onFailure(ex: Exception?) {
                    // A parser failure with an exception becomes DataParsing. A null exception
                    // becomes Unknown, carrying a fixed message.
                    val error = ex?.let { GeneralApiError.DataParsing(it) }
                        ?: GeneralApiError.Unknown(IllegalStateException("getEpgLiveList parse data failed"))
                    trySendBlocking(Result.Error(error))
                    // The Error is sent before close(ex), so first() receives that Result rather
                    // than the close cause. With a null ex, close(null) is a normal close.
                    close(ex)
                }
            }

            // The callback is registered before fetch is called, so a response cannot arrive with
            // no listener attached.
            getLiveShowEpgListCaller.setCallerCallback(object : HKTVCaller.CallerCallback {
                override fun onSuccess(caller: HKTVCaller?) {
                    caller?.let {
                        // The parser callback is set on the shared parser right before parseLast
                        // is given the caller's bundle, so this flow's channel receives the parse
                        // outcome.
                        getLiveShowEpgListParser.setCallback(parseCallback)
                        getLiveShowEpgListParser.parseLast(caller.bundle)
                    }
                }

                override fun onFailure(caller: HKTVCaller?, ex: Exception?) {
                    // A failure in the caller is mapped to a Network error, in contrast to parse
                    // failures, which map to DataParsing. A null exception again falls back to
                    // Unknown.
                    val error = ex?.let { GeneralApiError.Network(it) }
                        ?: GeneralApiError.Unknown(IllegalStateException("getEpgLiveList failed"))
                    trySendBlocking(Result.Error(error))
                    close(ex)
                }
            })
            // The request takes the zone name and network type given to this method.
            getLiveShowEpgListCaller.fetch(zoneName, networkType)
            // This block runs when the channel closes or when first() cancels the flow. Setting
            // both callbacks to null detaches this flow's channel from the shared caller and
            // parser.
            awaitClose {
                getLiveShowEpgListCaller.setCallerCallback(null)
                getLiveShowEpgListParser.setCallback(null)
            }
        }.first()
    }

    /**
     * Get Epg Live view counts
     * @return Result<Map<String, Int>, GeneralApiError> View count data or error
     */
    suspend fun getEpgLiveViewCounts(): Result<Map<String, Int>, GeneralApiError> {
        // This follows the same callbackFlow pattern, but the callbacks are separate named classes
        // that receive the repository and this producer scope.
        return callbackFlow {
            val parserCallback = EpgLiveViewCountsParserCallback(this)

            getLiveShowViewCountCaller.setCallerCallback(
                EpgLiveViewCountsCallerCallback(this@LiveShowRepository, parserCallback, this)
            )
            getLiveShowViewCountCaller.fetch()
            // The cleanup object is passed to awaitClose and runs when the flow ends, whether the
            // channel closed or first() cancelled the collection.
            awaitClose(EpgLiveViewCountsCallbackCleanup(this@LiveShowRepository))
        }.first()
    }

    /**
     * Get Hero Show
     * @param zoneName Zone name parameter
     * @param networkType Network type parameter
     * @return Result<HeroShowEpgDto?, GeneralApiError> the first Hero Show, or error
     */
    suspend fun getHeroShow(
        zoneName: String,
        networkType: String
    ): Result<HeroShowEpgDto?, GeneralApiError> {
        // The same pattern is applied to the hero show caller, which receives the zone name and
        // network type.
        return callbackFlow {
            val parserCallback = HeroShowParserCallback(this)

            getHeroShowCaller.setCallerCallback(
                HeroShowCallerCallback(this@LiveShowRepository, parserCallback, this)
            )
            // The fetch is started only after the caller callback is in place.
            getHeroShowCaller.fetch(zoneName, networkType)
            awaitClose(HeroShowCallbackCleanup(this@LiveShowRepository))
        }.first()
    }

    /**
     * Get Hero Show view counts
     * @return Result<Map<String, Int>, GeneralApiError> View count data or error
     */
    suspend fun getHeroShowViewCounts(): Result<Map<String, Int>, GeneralApiError> {
        // This method uses the EPG list view-count caller. The plain view-count caller is used by
        // getEpgLiveViewCounts.
        return callbackFlow {
            val parserCallback = HeroShowViewCountsParserCallback(this)

            getLiveShowEpgListViewCountCaller.setCallerCallback(
                HeroShowViewCountsCallerCallback(this@LiveShowRepository, parserCallback, this)
            )
            // This fetch takes no arguments, like the fetch in getEpgLiveViewCounts.
            getLiveShowEpgListViewCountCaller.fetch()
            awaitClose(HeroShowViewCountsCallbackCleanup(this@LiveShowRepository))
        }.first()
    }

    /**
     * Get KOC VOD List
     * @param zoneName Zone name parameter
     * @param jwt JWT token
     * @param networkType Network type parameter
     * @return Result<List<LiveShow>, GeneralApiError> KOC VOD data or error
     */
    suspend fun getKocVodList(
        zoneName: String,
        jwt: String,
        networkType: String
    ): Result<List<LiveShow>, GeneralApiError> {
        // The KOC VOD request passes the jwt to the caller together with the zone name and network
        // type.
        return callbackFlow {
            val parserCallback = KocVodListParserCallback(this)

            getKocVodListCaller.setCallerCallback(
                KocVodListCallerCallback(this@LiveShowRepository, parserCallback, this)
            )
            getKocVodListCaller.fetch(zoneName, jwt, networkType)
            awaitClose(KocVodListCallbackCleanup(this@LiveShowRepository))
        }.first()
    }

    /**
     * Get Live Street Epg List
     * @param networkType Network type parameter
     * @return Result<LiveStreetEpgListDto, GeneralApiError> Live Street Epg List data or error
     */
    suspend fun getLiveStreetEpgList(
        networkType: String
    ): Result<LiveStreetEpgListDto?, GeneralApiError> {
        // The Success value here is nullable, as the return type declares.
        return callbackFlow {
            val parserCallback = LiveStreetEpgListParserCallback(this)

            getLiveStreetEpgListCaller.setCallerCallback(
                LiveStreetEpgListCallerCallback(this@LiveShowRepository, parserCallback, this)
            )
            getLiveStreetEpgListCaller.setCallerCallback(
                LiveStreetEpgListProducerCallerCallback(this@LiveShowRepository, parserCallback, this)
            )
            // This request is keyed only by network type.
            getLiveStreetEpgListCaller.fetch(networkType)
            awaitClose(LiveStreetEpgListCallbackCleanup(this@LiveShowRepository))
        }.first()
    }
}
