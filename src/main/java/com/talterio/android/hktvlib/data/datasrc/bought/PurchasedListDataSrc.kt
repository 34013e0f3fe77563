/*
 * Turns two callback-based objects, GetPurchasedListCaller and GetCommonPersonalListV2Parser, into
 * a coroutine Flow of paged product results. Both objects share one Bundle and one apiStamp. fetch
 * first collects the request flow, which starts the caller. For each caller that flow emits, fetch
 * switches to a response flow that turns the parser's success callback into a SkuListExtra. Each
 * flow registers its callback when collected and clears it when the flow closes.
 */
package com.talterio.android.hktvlib.data.datasrc.bought

import android.os.Bundle
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.GetPurchasedListCaller
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonPersonalListV2Parser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.data.datasrc.PagingInfo
import com.talterio.android.hktvlib.data.datasrc.SkuListExtra
import com.talterio.android.hktvlib.data.datasrc.SkuListToPaging
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * The defaults build the caller and the parser from the same bundle and apiStamp, so both work
 * against one shared Bundle.
 */
class PurchasedListDataSrc(
    internal val bundle: Bundle = Bundle(),
    private val apiStamp: String = "get-purchased-list",
    internal val caller: GetPurchasedListCaller = GetPurchasedListCaller(
        bundle,
        apiStamp
    ),
    internal val parser: GetCommonPersonalListV2Parser = GetCommonPersonalListV2Parser(apiStamp)
) : IPurchasedListDataSrc {
    companion object {
        private const val TAG = "PurchasedListDataSrc"
    }

    /**
     * Emits the caller only after its fetch succeeds and parseLast has run on the shared bundle. A
     * failure or a null sender closes the flow with an exception, so collectors get an error
     * instead of a silent empty stream.
     */
    private fun request(
        sort: String = "",
        category: String = "",
        offset: Int,
        limit: Int = 10
    ): Flow<HKTVCaller> = callbackFlow {
        caller.setCallerCallback(object : HKTVCaller.CallerCallback {
            override fun onFailure(sender: HKTVCaller?, th: Exception?) {
                LogUtils.e("PurchasedListDataSrc.request()", th?.stackTraceToString() ?: th.toString())
                close(th)
            }

            override fun onSuccess(sender: HKTVCaller?) {
                if (sender != null) {
                    parser.parseLast(bundle)
                    trySend(sender)
                } else {
                    close(Exception("PurchasedListDataSrc sender is null"))
                }
            }
        })

        // Resets the parser's state for this bundle before the fetch starts.
        parser.clear(bundle)
        caller.fetch(sort, category, offset, limit)

        // Keeps the flow open until the collector cancels or close is called, then removes the
        // callback so the caller no longer refers to this producer.
        awaitClose { caller.setCallerCallback(null) }
    }

    /**
     * Emits one SkuListExtra for each parser success. Null sort, filter or category lists become
     * empty ArrayLists, so consumers never receive null, while null products close the flow with
     * an error.
     */
    private fun response(): Flow<SkuListExtra> = callbackFlow {
        parser.setCallback(object : GetCommonPersonalListV2Parser.Callback {
            override fun onFailure(th: Exception?) {
                LogUtils.e("PurchasedListDataSrc.response()", th?.stackTraceToString() ?: th.toString())
                close(th)
            }

            override fun onSuccess(
                products: List<OCCProduct>?,
                sortList: List<ResultSort>?,
                filterList: List<ResultSimpleFilter>?,
                rootCategories: List<CategoryDirectoryItem>?,
                secondaryCategories: List<CategoryDirectoryItem>?,
                currentCategories: List<CategoryDirectoryItem>?
            ) {
                if (products != null) {
                    val paging = PagingInfo(parser.total, parser.getmTotalPage())
                    val skuList = SkuListToPaging(products, paging)
                    val skuListExtra = SkuListExtra(
                        skuList,
                        sortList ?: ArrayList(),
                        filterList ?: ArrayList(),
                        rootCategories ?: ArrayList(),
                        secondaryCategories ?: ArrayList(),
                        currentCategories ?: ArrayList()
                    )
                    trySend(skuListExtra)
                } else {
                    close(Exception("PurchasedListDataSrc products is null"))
                }
            }
        })
        awaitClose { parser.setCallback(null) }
    }

    /**
     * The opt-in is required because flatMapLatest is experimental. The response flow is
     * subscribed only after request emits, and each new emission cancels the previous response
     * flow.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun fetch(
        sort: String,
        category: String,
        offset: Int,
        limit: Int
    ): Flow<SkuListExtra> =
        request(sort, category, offset, limit)
            .flatMapLatest { response() }
}
