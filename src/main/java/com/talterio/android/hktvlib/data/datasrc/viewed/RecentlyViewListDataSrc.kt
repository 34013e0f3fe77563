/*
 * Loads a page of recently viewed products as a Flow of SkuListExtra by chaining two
 * callback-based stages. request() starts the network call through the caller and, on success,
 * passes the bundle to the parser. fetch() then collects response(), which waits for the parser
 * callback and packs products, sorts, filters and categories with paging data. The caller, parser
 * and bundle are shared fields, so each stage sets its callback on start and clears it when its
 * flow closes.
 */
package com.talterio.android.hktvlib.data.datasrc.viewed

import android.os.Bundle
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewListCaller
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort
import com.talterio.android.hktvlib.bg.parser.occ.GetCustomListProductsParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.data.datasrc.PagingInfo
import com.talterio.android.hktvlib.data.datasrc.SkuListExtra
import com.talterio.android.hktvlib.data.datasrc.SkuListToPaging
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapConcat

/**
 * The default caller is built on the same bundle that request() clears and passes to parseLast().
 */
class RecentlyViewListDataSrc (
    internal val bundle: Bundle = Bundle(),
    internal val caller: GetRecentlyViewListCaller = GetRecentlyViewListCaller(bundle),
    internal val parser: GetCustomListProductsParser = GetCustomListProductsParser("get-custom-list-products")
){

    companion object {
        private const val TAG: String = "RecentlyViewListDataSrc"
    }

    /**
     * Emits the caller once per successful call. A failure closes the flow with the caller's
     * exception, and a null reason makes close(null) end it normally instead.
     */
    private fun request(sort : String? = "",category : String? = "",offset: Int,limit:Int = 10,customListCode:String = ""): Flow<HKTVCaller> = callbackFlow {
        caller.callerCallback = object : HKTVCaller.CallerCallback {
            override fun onFailure(sender: HKTVCaller?, reason: Exception?) {
                LogUtils.e("$TAG.request()", reason?.stackTraceToString() ?: reason.toString())
                close(reason)
            }

            override fun onSuccess(sender: HKTVCaller?) {
                if(sender != null){
                    parser.parseLast(bundle)
                    trySend(sender)
                }else{
                    close(Exception("$TAG.request() sender is null"))
                }
            }
        }
        // The callback is already registered above before the fetch starts, so a result reported
        // by the caller has a listener.
        parser.clear(bundle)
        caller.fetch(customListCode,offset,limit,sort,category)
        // Suspends until the collector cancels or close() runs, then detaches the callback so the
        // shared caller keeps no reference to this finished flow.
        awaitClose {
            caller.callerCallback = null
        }
    }

    private fun response(): Flow<SkuListExtra> = callbackFlow {
        parser.setCallback(object : GetCustomListProductsParser.Callback{
            override fun onFailure(e: Exception?) {
                LogUtils.e("$TAG.response()",e?.stackTraceToString() ?: e.toString())
                close(e)
            }

            override fun onSuccess(
                products: MutableList<OCCProduct>?,
                sorts: MutableList<ResultSort>?,
                simpleFilters: MutableList<ResultSimpleFilter>?,
                categories1: MutableList<CategoryDirectoryItem>?,
                categories2: MutableList<CategoryDirectoryItem>?,
                lastSort: String?,
                lastCategory: String?
            ) {
                if(products != null){
                    // Paging totals come from the parser's own fields, not from the callback
                    // arguments.
                    val paginInfo = PagingInfo(parser.total,parser.getmTotalPage())
                    // Null sort, filter and category lists become empty lists, so only a null
                    // product list is treated as an error.
                    val skuExtra = SkuListExtra(
                        skuListToPaging = SkuListToPaging(products,paginInfo),
                        sorts = sorts ?: ArrayList(),
                        filters = simpleFilters ?: ArrayList(),
                        categoryDirectoryItems = categories1 ?: ArrayList(),
                        selectedCategory = categories2 ?: ArrayList()
                    )
                    trySend(skuExtra)
                }else{
                    close(Exception("$TAG.response() products is null"))
                }
            }
        })
        awaitClose {
            parser.setCallback(null)
        }
    }

    // Runs the request, then switches to the parsed product list for each completed call
    suspend fun fetch(sort : String?,category : String?,offset: Int,limit:Int): Flow<SkuListExtra> =
        request(sort,category,offset,limit).flatMapConcat {
            // Each emitted caller maps to a new response() flow, and flatMapConcat collects it to
            // the end before taking the next emission.
            response()
        }

}
