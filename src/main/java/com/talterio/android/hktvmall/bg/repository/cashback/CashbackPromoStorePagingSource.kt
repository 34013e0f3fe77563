/*
 * Loads one page of business-store hits for each Paging load call, keyed by a zero-based page
 * number. Like the directory data source, it uses KWS when HKTVLibHostConfig.hasKWSCustomerGroup()
 * is true and an Algolia multi-query otherwise. The KWS path builds its own query from keyword and
 * affiliateWordName. The Algolia path reuses the injected query, setting loadSize and the page on
 * it for each load. Both paths yield a nullable AlgoliaDataResult: null becomes an empty page with
 * no next key, and any thrown exception becomes LoadResult.Error.
 */
package com.talterio.android.hktvmall.bg.repository.cashback

import androidx.paging.PagingSource
import com.talterio.android.hktvlib.bg.caller.kws.KWSSearchCaller
import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaDataResult
import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult
import com.talterio.android.hktvlib.bg.parser.algolia.HKTVmallCompletionHandler
import com.talterio.android.hktvlib.bg.parser.kws.KWSSearchParser
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.repository.PagePagingSource
import com.talterio.android.hktvmall.bg.repository.kws.KWSRepository
import com.talterio.android.hktvmall.bg.repository.kws.addFilterValues
import com.talterio.android.hktvmall.bg.repository.kws.buildKWSQuery
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import com.algolia.search.saas.Client
import com.algolia.search.saas.IndexQuery
import com.algolia.search.saas.Query
import com.algolia.search.saas.RequestOptions

/**
 * Paging source for business directory cashback search (business listing).
 */
class CashbackPromoStorePagingSource(
    private val algoliaClient: Client,
    private val query: Query,
    private val keyword: String?,
    private val affiliateWordName: String?,
    private val indexName: String,
    ) : PagePagingSource<AlgoliaData>() {
    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, AlgoliaData> {
        return try {
            // A null key marks the initial load, which starts at page 0.
            val currentPage = params.key ?: 0
            val algoliaData =
                if (HKTVLibHostConfig.hasKWSCustomerGroup()) {
                    val kwsRepository =
                        KWSRepository(
                            KWSSearchCaller(android.os.Bundle()),
                            KWSSearchParser(),
                        )
                    // A null keyword is sent as an empty string, and loadSize serves as the
                    // hits-per-page count.
                    val kwsQuery = buildKWSQuery(indexName, keyword ?: "", params.loadSize, currentPage)
                    if (!affiliateWordName.isNullOrEmpty()) {
                        // The affiliate-word filter is added only for a non-empty name, and the
                        // map returned by addFilterValues becomes the whole filter set.
                        kwsQuery.setFilters(addFilterValues(null, "affiliateWord.name", affiliateWordName))
                    }
                    val q = listOf(kwsQuery)
                    // Both callbacks resume with a value and never throw, so a KWS failure or a
                    // missing index gives an empty page rather than LoadResult.Error.
                    suspendCancellableCoroutine<AlgoliaDataResult?> { continuation ->
                        kwsRepository.searchProducts(
                            q,
                            object : KWSRepository.KWSCallback {
                                override fun onSuccess(result: MultiProductResult?) {
                                    val indexData = result?.results?.find { it.index == indexName }
                                    if (continuation.isActive) {
                                        continuation.resume(indexData)
                                    }
                                }

                                override fun onFailure(exception: Exception?) {
                                    if (continuation.isActive) {
                                        continuation.resume(null)
                                    }
                                }
                            },
                        )
                    }
                } else {
                    val multipleQueries =
                        arrayListOf(IndexQuery(indexName, query.setHitsPerPage(params.loadSize).setPage(currentPage)))
                    // first() takes the single value sent by parseJsonObject and then cancels the
                    // flow. A close with an exception makes first() throw, and the catch below
                    // turns that into LoadResult.Error.
                    callbackFlow<AlgoliaDataResult?> {
                        algoliaClient.multipleQueriesAsync(
                            multipleQueries,
                            Client.MultipleQueriesStrategy.NONE,
                            RequestOptions(),
                            object : HKTVmallCompletionHandler() {
                                override fun parseJsonObject(jsonObject: String) {
                                    val multiResult =
                                        GsonUtils.get().fromJson(jsonObject, MultiProductResult::class.java)
                                    val indexData = multiResult.results.firstOrNull { it.index == indexName }
                                    trySend(indexData)
                                }

                                override fun receivedError(exception: Exception?) {
                                    // The callback exception is wrapped so that its text becomes
                                    // the message of the IllegalStateException thrown from
                                    // first().
                                    this@callbackFlow.close(IllegalStateException(Throwable(exception).toString()))
                                }
                            },
                        )
                        // Keeps the producer open until first() receives a value or the flow is
                        // closed with an error.
                        awaitClose { }
                    }.first()
                }
            val nbPages = algoliaData?.totalPage
            val hitAlgoliaData = algoliaData?.hitAlgoliaData ?: emptyList<AlgoliaData>()
            // prevKey is the page before the requested one, or null at page 0.
            val prevKey = if (currentPage > 0) currentPage - 1 else null
            // The next key follows the page number reported by the result, not the requested page.
            // With pageNo 2 and totalPage 5 it is 3; with pageNo 4 and totalPage 5 it is null,
            // which ends forward paging.
            val nextKey = if (algoliaData != null && nbPages != null && (algoliaData.pageNo + 1) < nbPages) algoliaData.pageNo + 1 else null
            PagingSource.LoadResult.Page(
                data = hitAlgoliaData,
                prevKey = prevKey,
                nextKey = nextKey,
            )
        } catch (exception: Exception) {
            // Exceptions from building the query, parsing JSON or a closed callbackFlow all
            // surface here as a Paging error state.
            PagingSource.LoadResult.Error(throwable = exception)
        }
    }
}
