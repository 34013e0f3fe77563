package com.talterio.android.hktvmall.bg.searchproduct

import android.os.Bundle
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.OCCProductPagination
import com.talterio.android.hktvlib.bg.parser.occ.PageSearchProductParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.SkuRedBoxProduct
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class WaterfallSkuSearchProductPagingSource(
    private val index: Int,
    private val searchQuery: String,
    private val withAggregation: Boolean,
    private val bundle: Bundle,
    private val initialPage: Int? = null,
    private val itemCountBefore: Int = 0
) : PagingSource<Int, SkuRedBoxProduct>() {

    /**
     * Running total of products and ads emitted across loads; starts at itemCountBefore so
     * positions continue after earlier items.
     */
    var accumulatedCombineProductListCount = itemCountBefore
    private var advertisingProductsCache: List<AdvertisingProduct> = ArrayList()

    override fun getRefreshKey(state: PagingState<Int, SkuRedBoxProduct>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Recovers the anchor page's own key from its neighbours' keys.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SkuRedBoxProduct> {
        // Without a key the first load uses initialPage, or page zero.
        val page = params.key ?: initialPage ?: 0
        LogUtils.d(
            TAG,
            "load called with params: ${params.key}, initialPage: $initialPage, withAggregation: $withAggregation, "
        )
        val limit = params.loadSize

        return suspendCancellableCoroutine { continuation ->
            val parser = PageSearchProductParser().apply {
                setCallbackWithIndex(object : PageSearchProductParser.CallbackWithIndex {
                    override fun onSuccess(
                        products: List<OCCProduct>?,
                        advertisingProducts: List<AdvertisingProduct>?,
                        pagination: OCCProductPagination?,
                        indexStr: String?
                    ) {
                        LogUtils.d(
                            TAG,
                            "called onSuccess >> pagination = $pagination ,product size = ${products?.size}, indexStr = $indexStr"
                        )
                        this@WaterfallSkuSearchProductPagingSource.advertisingProductsCache = advertisingProducts
                            ?: ArrayList()
                        // Snapshot of the count before this page, used as the page's offset for ad
                        // positions.
                        val combineProductListCount = accumulatedCombineProductListCount
                        
                        val data = buildList {
                            products?.forEach {
                                add(SkuRedBoxProduct.Product(it))
                                accumulatedCombineProductListCount++
                            }
                            // Ads are placed by absolute position in the combined list, so the
                            // running count decides which ads belong to this page. Example:
                            // previous count 20 and 10 products gives count 30; ads with positions
                            // 20 to 29 are inserted here, each one raising the count so later
                            // positions shift.
                            if (accumulatedCombineProductListCount > 0) {
                                // Insert the ads whose positions fall within the range covered so far
                                advertisingProductsCache
                                    .asSequence()
                                    .filter { it.position >= combineProductListCount }
                                    .filter { it.position < accumulatedCombineProductListCount }
                                    .sortedBy { it.position }
                                    .forEach {
                                        // Index is relative to this page: an ad at position 25
                                        // with previous count 20 goes to slot 5. Sorting by
                                        // position first keeps earlier inserts from displacing
                                        // later ones. An ad at position 19 belongs to the earlier
                                        // page and is not inserted here.
                                        add(
                                            index = it.position - combineProductListCount,
                                            element = SkuRedBoxProduct.AdProduct(it)
                                        )
                                        accumulatedCombineProductListCount++
                                    }
                            }
                        }

                        val data2 = data.toList()
                        // More pages exist only while totalPages exceeds the next page; missing
                        // pagination ends paging.
                        val nextKey = if (pagination?.totalPages != null &&
                            (pagination.totalPages.toInt() > page + 1)
                        ) {
                            page + 1
                        } else {
                            null
                        }

                        // prevKey is the page before the raw key, so a load started from
                        // initialPage reports no previous page.
                        continuation.resume(
                            LoadResult.Page(data2, params.key?.let { if (it > (initialPage ?: 0)) it - 1 else null }, nextKey)
                        )
                    }

                    override fun onFailure(e: Exception, indexStr: String) {
                        continuation.resume(LoadResult.Error(e))
                    }
                })
            }

            val searchProductCaller = SearchProductCaller(bundle).apply {
                setCallerCallback(object : HKTVCaller.CallerCallback {
                    override fun onFailure(
                        hktvCaller: HKTVCaller?,
                        e: Exception?
                    ) {
                        // The callback may pass a null exception, and LoadResult.Error needs one.
                        continuation.resume(LoadResult.Error(e ?: Exception("Unknown error")))
                    }

                    override fun onSuccess(hktvCaller: HKTVCaller?) {
                        // Parsing reads the response from the shared bundle, so the parser's
                        // callback resumes the coroutine, not this one.
                        parser.parseLastWithIndex(bundle)
                    }
                })
            }

            LogUtils.d(
                TAG,
                "page = $page, index = $index, query = $searchQuery, initialPage = $initialPage, limit = $limit, withAggregation = $withAggregation"
            )
            searchProductCaller.fetch(index, searchQuery, page, limit, withAggregation)
        }
    }

    companion object {
        private const val TAG = "WaterfallSkuSearchProductPagingSource"
    }
}
