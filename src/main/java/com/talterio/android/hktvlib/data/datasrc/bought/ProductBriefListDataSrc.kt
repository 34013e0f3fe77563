/*
 * Turns a list of SKU ids into a flow of brief products, each tagged with a mabsid. request()
 * starts the caller, and on success it runs parseLast on the shared bundle and emits the caller.
 * fetch then switches to response(), which waits on the parser callback for the parsed list. A
 * failure at either step closes the flow with that exception.
 */
package com.talterio.android.hktvlib.data.datasrc.bought

import android.os.Bundle
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest

class ProductBriefListDataSrc(private val bundle: Bundle = Bundle(),
                              private val caller: GetProductBriefsCaller = GetProductBriefsCaller(bundle),
                              private val parser: GetProductBriefsParser = GetProductBriefsParser()) :
        IProductBriefListDataSrc {
    /**
     * flatMapLatest starts listening for parsed results only after request emits, and it drops the
     * previous response flow if request emits again.
     */
    override suspend fun fetch(skuIdList: List<String>, mabsIdList: List<String>): Flow<List<OCCProduct>> {
        return request(skuIdList).flatMapLatest {
            response(mabsIdList, skuIdList)
        }
    }

    @ExperimentalCoroutinesApi
    private fun request(skuIdList: List<String>): Flow<HKTVCaller> = callbackFlow {
        caller.callerCallback = object : HKTVCaller.CallerCallback {
            override fun onFailure(caller: HKTVCaller?, e: Exception?) {
                val msg = e?.let {
                    it.stackTraceToString()
                } ?: e.toString()
                LogUtils.e("ProductBriefListDataSrc.request()", msg)
                close(e)
            }

            // A null caller closes the flow with an error instead of emitting.
            override fun onSuccess(caller: HKTVCaller?) {
                caller?.let {
                    parser.parseLast(bundle)
                    trySend(caller)
                } ?: close(Exception("ProductBriefListDataSrc sender is null"))
            }
        }
        caller.fetch(skuIdList)
        // Detaches the callback once the flow closes or its collector stops.
        awaitClose {
            caller.callerCallback = null
        }
    }

    @ExperimentalCoroutinesApi
    private fun response(mabsIdList: List<String>, skuIdList: List<String>): Flow<List<OCCProduct>> = callbackFlow {
        parser.callback = object : GetProductBriefsParser.Callback {
            override fun onFailure(e: Exception?) {
                val msg = e?.let {
                    it.stackTraceToString()
                } ?: e.toString()
                LogUtils.e("ProductBriefListDataSrc response()", msg)
                close(e)
            }

            override fun onSuccess(items: List<OCCProduct>?) {
                // A null or empty result still emits once, as an empty list.
                if (items.isNullOrEmpty()) {
                    trySend(emptyList())
                    return
                }
                // Each product takes the mabsid found at its id's index in skuIdList; e.g.
                // skuIdList [a, b] with mabsIdList [m1] gives a the value m1, while b's index 1 is
                // out of range, so b is left as it was.
                trySend(items.map { item ->
                    item.id?.let {
                        val index = skuIdList.indexOf(it)
                        if (index in 0 until mabsIdList.size) mabsIdList[index] else null
                    }?.let {
                        item.mabsid = it
                    }
                    item
                }.filter {
                    !it.mabsid.isNullOrEmpty()
                })
            }
        }
        awaitClose { parser.callback = null }
    }

    companion object {
        private const val TAG = "ProductBriefListDataSrc"
    }
}
