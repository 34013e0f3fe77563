/*
 * Fetches recommendations for a user id and reduces them to parallel lists of SKU ids and mabs
 * ids. fetch chains two callback flows. request starts the caller; on success it runs the parser
 * on the shared bundle and emits the caller. flatMapLatest then switches to response, which
 * registers a parser callback and emits the reduced result.
 */
package com.talterio.android.hktvlib.data.datasrc.bought

import android.os.Bundle
import android.text.TextUtils
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.GetMyListRecommendCaller
import com.talterio.android.hktvlib.bg.objects.occ.GetMyListRecommendationDto
import com.talterio.android.hktvlib.bg.parser.occ.GetMyListRecommendParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * The default caller and the parser both work on this one bundle, so replacing the bundle or the
 * caller alone can leave them on different bundles.
 */
class RecommendListDataSrc(
    private val bundle: Bundle = Bundle(),
    private val caller: GetMyListRecommendCaller = GetMyListRecommendCaller(bundle),
    private val parser: GetMyListRecommendParser = GetMyListRecommendParser(),
) : IRecommendListDataSrc {

    @ExperimentalCoroutinesApi
    override suspend fun fetch(uid: String): Flow<SkuToMabs> {
        // Each caller emission starts a new response flow and cancels the previous one; an error
        // closing either flow ends the returned flow.
        return request(uid).flatMapLatest { response() }
    }

    @ExperimentalCoroutinesApi
    private fun request(muid: String): Flow<HKTVCaller> =
        callbackFlow<HKTVCaller> {
            caller.callerCallback =
                object : HKTVCaller.CallerCallback {
                    override fun onSuccess(sender: HKTVCaller?) {
                        // A null sender closes the flow with an error instead of emitting.
                        if (sender != null) {
                            parser.parseLast(bundle)
                            trySend(sender)
                            return
                        }
                        close(Exception("RecommendListDataSrc sender is null"))
                    }

                    override fun onFailure(sender: HKTVCaller?, e: java.lang.Exception?) {
                        LogUtils.e(TAG+" request()",e?.let { it.stackTraceToString() } ?: e.toString())
                        // A null exception closes the flow normally rather than with an error.
                        close(e)
                    }
                }
            caller.fetch(muid)
            // Clears the callback when collection stops.
            awaitClose { caller.callerCallback = null }
        }

    @ExperimentalCoroutinesApi
    private fun response(): Flow<SkuToMabs> =
        callbackFlow<SkuToMabs> {
            parser.callback =
                object : GetMyListRecommendParser.Callback {

                    override fun onSuccess(dto: GetMyListRecommendationDto?) {
                        // A null dto and a null or empty list both leave mDto null, which leads to
                        // the empty result below.
                        val mDto = dto.takeIf { !it?.myListRecommend.isNullOrEmpty() }
                        val listRecommendList =
                            mDto
                                ?.myListRecommend
                                ?.let {
                                    // Keeps entries whose two ids are both non-empty, then only
                                    // the first two; for example (A,1),(B,empty),(C,3),(D,4) gives
                                    // skus [A,C] and mabs [1,3].
                                    it.filter {
                                            a ->
                                        !TextUtils.isEmpty(a.skuId) && !TextUtils.isEmpty(a.mabsRefId)
                                    }
                                        .map { b -> b.skuId to b.mabsRefId }
                                        .take(2)
                                        .let { pairs ->
                                            // split the pairs into the sku id list and the mabs id list
                                            val skuIdList = mutableListOf<String>()
                                            val mabsIdList = mutableListOf<String>()
                                            pairs.forEach { pair ->
                                                skuIdList.add(pair.first)
                                                mabsIdList.add(pair.second)
                                            }
                                            SkuToMabs(skuIdList, mabsIdList)
                                        }
                                }

                        if (listRecommendList != null) {
                            trySend(listRecommendList)
                        } else {
                            // Emits empty lists instead of closing, so the collector still gets a
                            // value when there are no recommendations.
                            trySend(SkuToMabs(listOf<String>(), listOf<String>()))
                        }
                    }

                    override fun onFailure(e: java.lang.Exception?) {
                        LogUtils.e(TAG+" response()",e?.let { it.stackTraceToString() } ?: e.toString())
                        close(e)
                    }
                }
            awaitClose { parser.callback = null }
        }

    companion object {
        private const val TAG = "RecommendListDataSrc"
    }
}
