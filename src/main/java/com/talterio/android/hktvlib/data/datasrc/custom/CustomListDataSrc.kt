/*
 * Fetches one page of a custom list's products and turns the parsed result into a SkuListExtra for
 * paging. request() clears the parser's data in the shared Bundle and starts the fetch. On success
 * it runs parseLast and emits the caller. fetch() chains each emitted caller into a new response()
 * flow. That flow waits for the parser callback and emits the built extra. Each flow installs one
 * callback and removes it when it closes.
 */
package com.talterio.android.hktvlib.data.datasrc.custom

import android.os.Bundle
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.GetCustomListProductsCaller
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
import kotlinx.coroutines.flow.flatMapLatest

 /**
  * The default caller is built on the same bundle that request() hands to the parser, so both work
  * on one Bundle.
  */
 class CustomListDataSrc(private val bundle: Bundle = Bundle(), private val caller: GetCustomListProductsCaller = GetCustomListProductsCaller(bundle), private val parser: GetCustomListProductsParser = GetCustomListProductsParser("get-custom-list-products")) {
    /**
     * Emits the caller on each successful fetch. A null sender or a failure closes the flow with
     * an exception, so collectors get an error, not an empty flow.
     */
    private fun request(sort: String = "", category: String = "", offset: Int, limit: Int = 10, customListCode: String = "") = callbackFlow {
        caller.setCallerCallback(object : HKTVCaller.CallerCallback {
            override fun onSuccess(sender: HKTVCaller?) {
                if (sender != null) {
                    parser.parseLast(bundle)
                    trySend(sender)
                } else {
                    close(Exception("CustomListListDataSrc.request() sender is null"))
                }
            }

            override fun onFailure(sender: HKTVCaller, e: Exception?) {
                LogUtils.e("CustomListListDataSrc.request()", e?.stackTraceToString() ?: e.toString())

                close(e)
            }
        })

        // Clearing happens before the fetch starts, so it cannot run after the success callback's
        // parseLast.
        parser.clear(bundle)
        caller.fetch(customListCode, offset, limit, sort, category)

        // Unsets the callback when the flow closes or is cancelled, so the caller stops holding
        // this flow's callback.
        awaitClose {
            caller.setCallerCallback(null)
        }
    }

    private fun response() = callbackFlow {
        parser.setCallback(object : GetCustomListProductsParser.Callback {
            override fun onSuccess(
                products: List<OCCProduct>?,
                sorts: List<ResultSort>?,
                filters: List<ResultSimpleFilter>?,
                primaryCategory: List<CategoryDirectoryItem>?,
                secondaryCategory: List<CategoryDirectoryItem>?,
                searchTerm: String?,
                title: String?
            ) {
                if (products != null) {
                    val totalInfo = PagingInfo(parser.total, parser.getmTotalPage())
                    val pageSkuAls = SkuListToPaging(products, totalInfo)
                    // Null sorts, filters and categories become empty lists, so SkuListExtra only
                    // ever gets non-null lists.
                    val extra = SkuListExtra(pageSkuAls, sorts ?: mutableListOf(), filters ?: mutableListOf(), primaryCategory ?: mutableListOf(), secondaryCategory ?: mutableListOf())

                    trySend(extra)
                } else {
                    close(Exception("CustomListListDataSrc.response() products is null"))
                }
            }

            override fun onFailure(e: Exception?) {
                LogUtils.e("CustomListListDataSrc.response()", e?.stackTraceToString() ?: e.toString())

                close(e)
            }
        })

        awaitClose {
            parser.setCallback(null)
        }
    }

    companion object {
        private const val TAG = "CustomListListDataSrc"
    }

    /**
     * flatMapLatest cancels the previous response() flow, and with it its parser callback,
     * whenever request emits again.
     */
    suspend fun fetch(sort: String, category: String, offset: Int, limit: Int, customListCode: String) = request(sort, category, offset, limit, customListCode).flatMapLatest { response() }
}
