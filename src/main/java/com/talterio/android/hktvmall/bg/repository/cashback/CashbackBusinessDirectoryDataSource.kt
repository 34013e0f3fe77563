/*
 * Runs one business-store search and returns a Result. When
 * HKTVLibHostConfig.hasKWSCustomerGroup() is true the search goes through KWS, otherwise through
 * an Algolia multi-query. Each path wraps a callback API in suspendCancellableCoroutine. Each then
 * picks the result whose index equals indexName and resumes with Success, or with Error when that
 * result is missing or the call fails. getQuery is used only by the Algolia path; it supplies the
 * keyword, the language-specific attributes, the page and an optional userToken.
 */
package com.talterio.android.hktvmall.bg.repository.cashback

import com.talterio.android.hktvlib.bg.caller.kws.KWSSearchCaller
import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaDataResult
import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig
import com.talterio.android.hktvlib.bg.parser.algolia.HKTVmallCompletionHandler
import com.talterio.android.hktvlib.bg.parser.kws.KWSSearchParser
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.repository.kws.KWSRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.bg.repository.kws.addFilterValues
import com.talterio.android.hktvmall.bg.repository.kws.buildKWSQuery
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import com.algolia.search.saas.Client
import com.algolia.search.saas.IndexQuery
import com.algolia.search.saas.Query
import com.algolia.search.saas.RequestOptions

/**
 * Data source for the cashback business directory, searched through KWS or an Algolia multi-query.
 * Uses Query with n(affiliateWord.name) and k(listingType) filters.
 */
class CashbackBusinessDirectoryDataSource(
    private val algoliaClient: Client?,
) {
    /**
     * Both paths search this index, and only the result entry whose index matches it is returned.
     */
    private val indexName: String = OCCSystemConfig.ALGOLIA_BUSINESS_STORE_INDICES

    private fun getQuery(keyword: String, page: Int): Query {
        // Null unless the OCC token package exists and StringUtils does not report its advertising
        // key as null or empty.
        val advertisingKey = if (TokenUtils.getInstance().occTokenPackage != null &&
            !StringUtils.isNullOrEmpty(TokenUtils.getInstance().occTokenPackage.advertisingKey)
        ) {
            TokenUtils.getInstance().occTokenPackage.advertisingKey
        } else null

        // The two branches differ only in whether userToken is set; a null or empty key gives a
        // query without it.
        return if (advertisingKey == null || advertisingKey.isEmpty()) {
            Query(keyword)
                .setAttributesToRetrieve(
                    *(if (LanguageCodeUtils.isEnglish()) AlgoliaData.EN_FIELD else AlgoliaData.ZH_FIELD)
                )
                .setPage(page)
        } else {
            Query(keyword)
                .setAttributesToRetrieve(
                    *(if (LanguageCodeUtils.isEnglish()) AlgoliaData.EN_FIELD else AlgoliaData.ZH_FIELD)
                )
                .set("userToken", advertisingKey)
                .setPage(page)
        }
    }

    /**
     * Searches business stores by affiliate word, optionally filtered by listing types.
     */
    suspend fun search(
        keyword: String,
        page: Int,
        hitsPerPage: Int,
        listingTypes: List<String>,
        affiliateWordName: String? = null,
    ): Result<AlgoliaDataResult, GeneralApiError> {
        // The KWS branch always returns, so the Algolia code below runs only for hosts without a
        // KWS customer group.
        if (HKTVLibHostConfig.hasKWSCustomerGroup()) {
            val kwsRepository = KWSRepository(
                KWSSearchCaller(android.os.Bundle()),
                KWSSearchParser(),
            )
            val query = buildKWSQuery(indexName, keyword, hitsPerPage, page)
            // Insertion order is kept, so an affiliate-word filter, when present, comes before the
            // listing-type filter.
            val filters = LinkedHashMap<String, List<String>>()
            // Only the KWS path filters on affiliateWordName; the Algolia path below uses keyword
            // as an optional filter instead.
            if (affiliateWordName != null) {
                addFilterValues(filters, "affiliateWord.name", affiliateWordName)
            }
            if (listingTypes.isNotEmpty()) {
                addFilterValues(filters, "listingType", *listingTypes.toTypedArray())
            }
            query.setFilters(filters)
            val queries = listOf(query)
            // Suspends until one of the KWS callbacks resumes the continuation.
            return suspendCancellableCoroutine { continuation ->
                kwsRepository.searchProducts(queries, object : KWSRepository.KWSCallback {
                    override fun onSuccess(result: MultiProductResult?) {
                        // A null result, null results list or no entry for indexName all leave
                        // algoliaData null, which becomes an Unknown error.
                        val algoliaData = result?.results?.find { it.index == indexName }

                        // Skips resuming when the coroutine is no longer active, for example after
                        // the caller was cancelled.
                        if (continuation.isActive) {
                            if (algoliaData == null) {
                                continuation.resume(Result.Error(GeneralApiError.Unknown(IllegalStateException("No results found for index: $indexName"))))
                            } else {
                                continuation.resume(Result.Success(algoliaData))
                            }
                        }
                    }

                    override fun onFailure(exception: Exception?) {
                        if (continuation.isActive) {
                            // A non-null exception maps to a Network error; a null one maps to
                            // Unknown.
                            continuation.resume(Result.Error(exception?.let { GeneralApiError.Network(it) } ?: GeneralApiError.Unknown(IllegalStateException("KWS search failed"))))
                        }
                    }
                })
            }
        }

        // Algolia optionalFilters rank hits whose affiliateWord.name equals the keyword higher
        // without removing the other hits.
        val queryObj = getQuery(keyword, page)
            .setOptionalFilters("affiliateWord.name:$keyword")
            .setHitsPerPage(hitsPerPage)
        if (listingTypes.isNotEmpty()) {
            // For example, listingTypes ["A", "B"] gives the filter "listingType:A OR
            // listingType:B".
            queryObj.setFilters("listingType:" + listingTypes.joinToString(" OR listingType:"))
        }
        val multipleQueries = ArrayList<IndexQuery>()
        multipleQueries.add(
            IndexQuery(
                indexName,
                queryObj.setHitsPerPage(hitsPerPage).setPage(page)
            )
        )
        // When algoliaClient is null, the safe call yields null and the elvis branch resumes at
        // once with an Unknown error.
        return suspendCancellableCoroutine { continuation ->
            algoliaClient?.multipleQueriesAsync(
                multipleQueries,
                Client.MultipleQueriesStrategy.NONE,
                RequestOptions(),
                object : HKTVmallCompletionHandler() {
                    // The raw JSON is parsed into MultiProductResult, and only the entry for
                    // indexName is kept.
                    override fun parseJsonObject(jsonObject: String) {
                        val multiResult =
                            GsonUtils.get().fromJson(jsonObject, MultiProductResult::class.java)
                        val algoliaData = multiResult.results.find { it.index == indexName }
                        if (algoliaData == null) {
                            continuation.resume(Result.Error(GeneralApiError.Unknown(IllegalStateException("No results found for index: $indexName"))))
                        } else {
                            continuation.resume(Result.Success(algoliaData))
                        }
                    }

                    // Mirrors the KWS failure mapping: Network for a known exception, Unknown for
                    // a null one.
                    override fun receivedError(exception: Exception?) {
                        if (exception != null) {
                            continuation.resume(Result.Error(GeneralApiError.Network(exception)))
                        } else {
                            continuation.resume(Result.Error(GeneralApiError.Unknown(IllegalStateException("search receivedError"))))
                        }
                    }
                }
            ) ?: continuation.resume(Result.Error(GeneralApiError.Unknown(IllegalStateException("Algolia client unavailable"))))
        }
    }
}
