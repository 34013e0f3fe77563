/*
 * Looks up shop details for a list of shops in parallel and builds the search's place result from
 * the shops that load. The shops are first narrowed to non-null entries with a non-empty
 * skuNameCh. Each remaining shop then gets its own async lookup through source.getShopDetails,
 * which may change its name and icon in place. The surviving shops keep their input order and are
 * wrapped with the keyword and the current indexName value.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.source

import com.talterio.android.hktvlib.bg.api.occ.OCCGetLittleMallShopsAPI
import com.talterio.android.hktvlib.bg.objects.ShopsData
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchThePlaceData
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Obtains the shop details of every shop with a name concurrently. A shop whose details
 * fail to load is left out; [SearchThePlaceData] is null when no shop is left or on failure.
 */
internal class SearchThePlaceDataLoader internal constructor(
    private val shops: List<ShopsData>,
    private val keyword: String,
    private val indexName: AtomicReference<String?>,
    private val source: SearchResultPagingSource
) : suspend (CoroutineScope) -> SearchThePlaceData? {
    override suspend fun invoke(scope: CoroutineScope): SearchThePlaceData? = try {
        // For example, three shops where one is null and one has an empty skuNameCh leave only one
        // lookup to run.
        shops
            .filterNotNull()
            .filter { !it.skuNameCh.isNullOrEmpty() }
            .map {
                // Each shop is fetched in its own child coroutine of scope, so lookups run in
                // parallel and awaitAll keeps the input order.
                scope.async {
                    val shopData = try {
                        // A new OCCGetLittleMallShopsAPI instance is created for every shop.
                        val shopResult = source.getShopDetails(
                            OCCGetLittleMallShopsAPI(),
                            it.storeCode
                        )
                        // A null shop result keeps the original name and icon rather than dropping
                        // the shop.
                        shopResult?.let { shop ->
                            it.storeName = shop.nameZh
                            // This mutates the ShopsData instance from the input list, not a copy.
                            it.storeIcon = shop.icon
                        }
                        it
                    } catch(e: Exception) {
                        e.printStackTrace()
                        // A failed lookup drops only this shop; the others still load.
                        null
                    }
                    shopData
                }
            }
            .awaitAll()
            .filterNotNull()
            .let {
                // An empty list gives null rather than an empty SearchThePlaceData. This happens
                // whether every shop was filtered out or every lookup failed.
                if (it.isNotEmpty()) {
                    // Throws if indexName holds null; the outer catch then turns that into a null
                    // result.
                    SearchThePlaceData(keyword, it, indexName.get() as String)
                } else null
            }
    } catch(e: Exception) {
        // Any failure outside a single shop lookup yields null instead of propagating.
        null
    }
}
