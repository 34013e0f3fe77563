/*
 * Turns the callback-based wish-list caller and parser into coroutine flows that deliver one page
 * of wish-list items. The request flow registers a caller callback, clears the parser's data in
 * the shared bundle and starts the fetch. On success it parses the bundle and emits the caller.
 * flatMapLatest then switches to the response flow, which registers a parser callback and emits a
 * SkuListExtra of products, paging totals and filter lists. Each flow removes its callback when
 * collection stops.
 */
package com.talterio.android.hktvlib.data.datasrc.wishlist

import android.os.Bundle
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.GetWishListCaller
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonPersonalListV2Parser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.data.datasrc.PagingInfo
import com.talterio.android.hktvlib.data.datasrc.SkuListExtra
import com.talterio.android.hktvlib.data.datasrc.SkuListToPaging
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * The default caller is built with the same bundle that the parser later clears and parses, so any
 * replacement caller should be given this bundle too.
 */
class WishListDataSrc(
    val bundle: Bundle = Bundle(),
    val getWishListCaller: GetWishListCaller = GetWishListCaller(bundle),
    val getWishListParser: GetCommonPersonalListV2Parser = GetCommonPersonalListV2Parser("get-wish-list")
) {

    companion object {
        private const val TAG = "WishListDataSrc"
    }

    /**
     * Emits the caller once for each successful response, then stays open until its collector
     * stops rather than completing.
     */
    private fun request(sort: String = "",
                        category: String = "",
                        offset: Int,
                        limit: Int = 10): Flow<HKTVCaller?> =
            callbackFlow {
                getWishListCaller.setCallerCallback(object : HKTVCaller.CallerCallback {
                    override fun onFailure(sender: HKTVCaller?, e: Exception?) {
                        LogUtils.e("${TAG}.request()", e?.stackTraceToString() ?: "$e")
                        // A null exception makes close() end the flow normally, not with an error.
                        close(e)
                    }

                    override fun onSuccess(sender: HKTVCaller?) {
                        if (sender != null) {
                            getWishListParser.parseLast(bundle)
                            trySend(sender).isSuccess
                        } else {
                            close(Exception("${TAG}.request() sender is null"))
                        }
                    }
                })
                // Clearing before the fetch keeps parsed data from an earlier page out of this
                // parse.
                getWishListParser.clear(bundle)
                getWishListCaller.fetch(sort, category, offset, limit)

                // Removing the callback when the flow closes stops later caller results from
                // reaching a finished flow.
                awaitClose { getWishListCaller.setCallerCallback(null) }
            }

    private fun response(): Flow<SkuListExtra> =
            callbackFlow {
                getWishListParser.setCallback(object : GetCommonPersonalListV2Parser.Callback {

                    override fun onFailure(ex: Exception?) {
                        LogUtils.e("${TAG}.response()", ex?.stackTraceToString() ?: "$ex")
                        // As in request(), a null exception ends the flow without an error.
                        close(ex)
                    }

                    override fun onSuccess(orderProducts: List<OCCProduct>?,
                                           orderSorts: List<ResultSort>?,
                                           orderSortFilters: List<ResultSimpleFilter>?,
                                           orderAttribs: List<CategoryDirectoryItem>?,
                                           orderCategories: List<CategoryDirectoryItem>?,
                                           facets: List<CategoryDirectoryItem>?) {
                        // Null sort, filter, attribute, category or facet lists become empty
                        // lists, so consumers always get non-null collections, while null products
                        // end the flow with an error.
                        orderProducts?.let {
                            // The totals are read from the parser's own state after parsing, not
                            // from the callback arguments.
                            val p = PagingInfo(getWishListParser.total, getWishListParser.getmTotalPage())
                            val e = SkuListExtra(
                                    SkuListToPaging(orderProducts, p),
                                    orderSorts ?: ArrayList(),
                                    orderSortFilters ?: ArrayList(),
                                    orderAttribs ?: ArrayList(),
                                    orderCategories ?: ArrayList(),
                                    facets ?: ArrayList())
                            trySend(e).isSuccess
                        } ?: run {
                            close(Exception("${TAG}.products is null"))
                        }
                    }
                })

                awaitClose { getWishListParser.setCallback(null) }
            }

    /**
     * flatMapLatest cancels the previous response flow each time the request emits, so only the
     * newest response is collected.
     */
    suspend fun fetch(sort: String,
                      category: String,
                      offset: Int,
                      limit: Int) =
            request(sort, category, offset, limit).flatMapLatest {
                response()
            }

}
