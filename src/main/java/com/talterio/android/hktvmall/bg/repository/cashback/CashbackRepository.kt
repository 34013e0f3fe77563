/*
 * Turns cashback data from the ecom service and the search index into Result values and paging
 * flows. Each suspend service call unwraps a response envelope: a transport Error passes through
 * unchanged, a Success whose status is not SUCCESS becomes an Unknown error, and a SUCCESS yields
 * the payload or a default. Search-backed methods get a client from AlgoliaUtils on every call.
 * They then query once, delegate to a data source, or build a Pager whose factory creates paging
 * sources. getUpliftedFeaturedLogo picks the KWS or Algolia backend from host config and bridges
 * their callback APIs into a suspend call.
 */
package com.talterio.android.hktvmall.bg.repository.cashback

import android.os.Bundle

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.algolia.search.saas.Client
import com.algolia.search.saas.IndexQuery
import com.algolia.search.saas.Query

import com.talterio.android.hktvlib.bg.caller.kws.KWSSearchCaller
import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvmall.bg.model.user.BrowsingHistoryItem
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvlib.bg.parser.kws.KWSSearchParser
import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.model.SolnobexEcomApiStatus
import com.talterio.android.hktvmall.bg.model.cashback.ApplyReferralCodeRequestDto
import com.talterio.android.hktvmall.bg.model.cashback.CampaignInfoData
import com.talterio.android.hktvmall.bg.model.cashback.CashbackReferralApplyError
import com.talterio.android.hktvmall.bg.repository.kws.KWSRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

import com.talterio.android.hktvmall.bg.repository.kws.buildKWSQuery

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Wraps the SolnobexEcomService and Algolia calls for cashback screens. The service is optional.
 * Most suspend methods return an Error when it is null, but getMyBrowsingHistoryPagingData and
 * getSavedBusinesses throw IllegalArgumentException instead, and getSavedBusinessesPagingData
 * returns an empty flow.
 */
class CashbackRepository(private val solnobexEcomService: SolnobexEcomService? = null) {

    /**
     * Evaluated once per repository instance and shared by the featured-logo, promo-store and
     * uplifted-logo queries.
     */
    internal val indexName = OCCSystemConfig.ALGOLIA_BUSINESS_STORE_INDICES

    /**
     * Called fresh on every request rather than cached. A null from initialize() or a null client
     * both yield null, which each caller turns into its own fallback.
     */
    private fun getAlgoliaClient(): Client? {
        return AlgoliaUtils.initialize()?.client
    }

    /**
     * Only a SUCCESS status gives Success(Unit). Any other status becomes an Unknown error
     * wrapping an IllegalStateException. A service Error is passed through so the caller sees the
     * original GeneralApiError.
     */
    suspend fun addSavedBusinesses(savedBusinessIds: List<String>): Result<Unit, GeneralApiError> {
        val service = solnobexEcomService ?: return Result.Error(GeneralApiError.Unknown(IllegalStateException("Missing SolnobexEcomService")))
        return when (val result = service.addSavedBusinesses(savedBusinessIds)) {
            is Result.Success -> {
                if (result.data.status == SolnobexEcomApiStatus.SUCCESS) {
                    Result.Success(Unit)
                } else {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("API returned FAIL status")))
                }
            }
            is Result.Error -> Result.Error(result.error)
        }
    }

    /**
     * Uses the same envelope mapping with CashbackReferralApplyError as the error type. The
     * pass-through of result.error only type-checks because the service already reports errors in
     * that type, so referral-specific failures reach the caller unchanged.
     */
    suspend fun applyReferralCode(buyerId: String, referralCode: String): Result<Unit, CashbackReferralApplyError> {
        val service = solnobexEcomService ?: return Result.Error(CashbackReferralApplyError.Unknown(IllegalStateException("Missing SolnobexEcomService")))
        val body = ApplyReferralCodeRequestDto(referralCode)
        return when (val result = service.applyReferral(buyerId, body)) {
            is Result.Success -> {
                if (result.data.status == SolnobexEcomApiStatus.SUCCESS) {
                    Result.Success(Unit)
                } else {
                    Result.Error(CashbackReferralApplyError.Unknown(IllegalStateException("API returned FAIL status")))
                }
            }
            is Result.Error -> Result.Error(result.error)
        }
    }

    suspend fun checkSavedBusinesses(savedBusinessIds: List<String>): Result<List<String>, GeneralApiError> {
        val service = solnobexEcomService ?: return Result.Error(GeneralApiError.Unknown(IllegalStateException("Missing SolnobexEcomService")))
        return when (val result = service.checkSavedBusinesses(savedBusinessIds)) {
            is Result.Success -> {
                if (result.data.status == SolnobexEcomApiStatus.SUCCESS) {
                    val data = result.data.data
                    // A SUCCESS envelope without data becomes an empty list, so callers cannot
                    // tell "nothing saved" from a missing payload.
                    Result.Success(data?.savedBusinessIds ?: emptyList())
                } else {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("API returned FAIL status")))
                }
            }
            is Result.Error -> Result.Error(result.error)
        }
    }

    suspend fun deleteSavedBusinesses(savedBusinessIds: List<String>): Result<Unit, GeneralApiError> {
        val service = solnobexEcomService ?: return Result.Error(GeneralApiError.Unknown(IllegalStateException("Missing SolnobexEcomService")))
        return when (val result = service.deleteSavedBusinesses(savedBusinessIds)) {
            is Result.Success -> {
                if (result.data.status == SolnobexEcomApiStatus.SUCCESS) {
                    Result.Success(Unit)
                } else {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("API returned FAIL status")))
                }
            }
            is Result.Error -> Result.Error(result.error)
        }
    }

    /**
     * Requests only page index 0 with pageSize hits, for example the first 10 by default.
     * businessCategoryId is passed as both the first and last search argument, and a null hit list
     * becomes an empty list.
     */
    suspend fun getBusinessCategoryStores(businessCategoryId: String, pageSize: Int = 10): Result<List<AlgoliaData>, GeneralApiError> {
        val client = getAlgoliaClient() ?: return Result.Error(GeneralApiError.Unknown(IllegalStateException("Algolia client is not initialized")))
        val dataSource = CashbackBusinessDirectoryDataSource(client)
        return when (val result = dataSource.search(
            businessCategoryId,
            0,
            pageSize,
            emptyList(),
            businessCategoryId
        )) {
            is Result.Error -> Result.Error(result.error)
            is Result.Success -> Result.Success(result.data.hitAlgoliaData ?: emptyList())
        }
    }

    suspend fun getCampaignInfo(campaignId: String): Result<CampaignInfoData, GeneralApiError> {
        val service = solnobexEcomService ?: return Result.Error(GeneralApiError.Unknown(IllegalStateException("Missing SolnobexEcomService")))
        return when (val result = service.getCampaignInfo(campaignId)) {
            is Result.Success -> {
                if (result.data.status == SolnobexEcomApiStatus.SUCCESS) {
                    val data = result.data.data
                    // A null payload, or a mapToData result of null, is reported with the same
                    // FAIL-status message as a real FAIL status, so the two look identical to
                    // callers.
                    val mapped = data?.mapToData()
                    if (mapped != null) Result.Success(mapped) else Result.Error(GeneralApiError.Unknown(IllegalStateException("API returned FAIL status")))
                } else {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("API returned FAIL status")))
                }
            }
            is Result.Error -> Result.Error(result.error)
        }
    }

    /**
     * Error mapping for the search itself is left entirely to FeaturedLogosDataSource; only a
     * missing client is handled here.
     */
    suspend fun getFeaturedLogos(customerGroups: List<String>): Result<List<FeaturedLogo>, GeneralApiError> {
        val client = getAlgoliaClient() ?: return Result.Error(GeneralApiError.Unknown(IllegalStateException("Algolia client is not initialized")))
        val dataSource = FeaturedLogosDataSource(client, indexName)
        return dataSource.getFeaturedLogos(customerGroups)
    }

    fun getMyBrowsingHistoryPagingData(
        pageSize: Int = 10
    ): Flow<PagingData<BrowsingHistoryItem>> {
        // Thrown synchronously when the flow is requested, before anything collects it.
        val service = solnobexEcomService ?: throw IllegalArgumentException("Missing SolnobexEcomServicel. Suggested to inject dependency from StoreApp")
        
        // initialLoadSize is set equal to pageSize, so the first load fetches 10 items by default
        // instead of the Paging default of three pages.
        val pager = Pager(
            config = PagingConfig(
                pageSize = pageSize,
                initialLoadSize = pageSize
            ),
            pagingSourceFactory = BrowsingHistoryPagingSourceFactory(service)
        )
        return pager.flow
    }

    fun getPromoStorePagingData(
        keyword: String?,
        affiliateWordName: String?,
        pageSize: Int = 10
    ): Flow<PagingData<AlgoliaData>>? {
        val client = getAlgoliaClient()
        // Returns null instead of an empty flow, unlike getSavedBusinessesPagingData, so callers
        // must check for null.
        if (client == null) return null
        
        val pager = Pager(
            config = PagingConfig(
                pageSize = pageSize,
                initialLoadSize = pageSize
            ),
            pagingSourceFactory = {
                Query().apply {
                    // The language is read each time the factory builds a source. A refresh after
                    // a language change therefore retrieves the English or Chinese field set
                    // accordingly.
                    setAttributesToRetrieve(*(if (LanguageCodeUtils.isEnglish()) AlgoliaData.EN_FIELD else AlgoliaData.ZH_FIELD))
                    // A null or empty keyword leaves the query text unset, so results are limited
                    // only by the optional affiliate filter.
                    if (!keyword.isNullOrEmpty()) {
                        setQuery(keyword)
                    }
                    if (!affiliateWordName.isNullOrEmpty()) {
                        // Filters on affiliateWord.name. When both keyword and affiliateWordName
                        // are empty, neither a query nor a filter is applied.
                        setFilters("affiliateWord.name:" + affiliateWordName)
                    }
                }.let { query ->
                    CashbackPromoStorePagingSource(
                        client,
                        query,
                        keyword,
                        affiliateWordName,
                        indexName
                    )
                }
            }
        )
        return pager.flow
    }

    suspend fun getReferralCode(): Result<String, GeneralApiError> {
        val service = solnobexEcomService ?: return Result.Error(GeneralApiError.Unknown(IllegalStateException("Missing SolnobexEcomService")))
        return when (val result = service.getReferralCode()) {
            is Result.Success -> {
                if (result.data.status == SolnobexEcomApiStatus.SUCCESS) {
                    val data = result.data.data
                    // A SUCCESS envelope without data yields Success with an empty string rather
                    // than an error.
                    Result.Success(data?.referralCode ?: "")
                } else {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("API returned FAIL status")))
                }
            }
            is Result.Error -> Result.Error(result.error)
        }
    }

    suspend fun getSavedBusinesses(cursor: String? = null, fetchSize: Int? = null): Result<List<String>, GeneralApiError> {
        // Unlike the other envelope-mapping methods, a missing service throws here instead of
        // returning an Error.
        val service = solnobexEcomService ?: throw IllegalArgumentException("Missing SolnobexEcomService. Suggested to inject dependency from StoreApp")
        // cursor and fetchSize are forwarded as given, including null. Only savedBusinessIds is
        // taken from the payload.
        return when (val result = service.getSavedBusinesses(cursor, fetchSize)) {
            is Result.Success -> {
                if (result.data.status == SolnobexEcomApiStatus.SUCCESS) {
                    val data = result.data.data
                    Result.Success(data?.savedBusinessIds ?: emptyList())
                } else {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("API returned FAIL status")))
                }
            }
            is Result.Error -> Result.Error(result.error)
        }
    }

    fun getSavedBusinessesPagingData(
        pageSize: Int = 10
    ): Flow<PagingData<FeaturedLogo>> {
        // Both the service and a search client are required. A missing one produces a flow that
        // emits nothing, so collectors see no pages and no error.
        val service = solnobexEcomService ?: return emptyFlow()
        val client = getAlgoliaClient() ?: return emptyFlow()
        
        val pager = Pager(
            config = PagingConfig(
                pageSize = pageSize,
                initialLoadSize = pageSize
            ),
            pagingSourceFactory = SavedBusinessPagingSourceFactory(
                service,
                client,
                this
            )
        )
        return pager.flow
    }

    fun getSearchBusinessStoresPaging(
        keyword: String,
        pageSize: Int = 10
    ): Flow<PagingData<AlgoliaData>>? {
        val client = getAlgoliaClient()
        // Returns null when no client is available, matching getPromoStorePagingData.
        if (client == null) return null
        
        // The keyword is fixed for the lifetime of this pager, so a new search needs a new flow.
        val pager = Pager(
            config = PagingConfig(
                pageSize = pageSize,
                initialLoadSize = pageSize
            ),
            pagingSourceFactory = CashbackStoreSearchPagingSourceFactory(
                client,
                keyword
            )
        )
        return pager.flow
    }

    /**
     * The backend is chosen per call from HKTVLibHostConfig. Both branches suspend until their
     * callback or handler resumes the continuation with a Result.
     */
    suspend fun getUpliftedFeaturedLogo(limit: Int): Result<List<FeaturedLogo>, GeneralApiError> {
        if (HKTVLibHostConfig.hasKWSCustomerGroup()) {
            // 使用 KWS API
            return suspendCancellableCoroutine { continuation ->
                val caller = KWSSearchCaller(Bundle())
                val parser = KWSSearchParser()
                val kwsRepository = KWSRepository(caller, parser)
                
                // Passes limit and 0 as the count and offset, matching the page size and page
                // index used in the Algolia branch.
                val query = buildKWSQuery(indexName, "", limit, 0)
                // Accepts logos whose uplift value is positive in either the English or the
                // Chinese custom-text field.
                query.setFilterConditionalExpression(
                    "rebatePercentages.CUSTOM_TEXT.UPLIFT.en: >0 OR rebatePercentages.CUSTOM_TEXT.UPLIFT.zh: >0"
                )
                
                val kwsQueries = listOf(query)
                
                // UpliftedFeaturedLogoKwsCallback receives the continuation and the repository and
                // is responsible for resuming with the mapped result.
                kwsRepository.searchProducts(
                    kwsQueries,
                    UpliftedFeaturedLogoKwsCallback(continuation, this@CashbackRepository)
                )
            }
        } else {
            // 使用 Algolia API
            val query = Query().apply {
                setAttributesToRetrieve(*(if (LanguageCodeUtils.isEnglish()) AlgoliaData.EN_FIELD else AlgoliaData.ZH_FIELD))
                // This numeric filter targets rebatePercentages.UPLIFT, a different attribute path
                // from the custom-text fields filtered in the KWS branch.
                setFilters("rebatePercentages.UPLIFT > 0")
                // Hits per page and page are given limit and 0. This mirrors the count and offset
                // passed to KWSQueryHelper.createQuery in the other branch.
                setHitsPerPage(limit)
                setPage(0)
            }
            
            // The single query is sent through the multiple-queries API, so the handler receives a
            // multi-query response.
            val queries = arrayListOf(
                IndexQuery(indexName, query)
            )
            
            return suspendCancellableCoroutine { continuation ->
                try {
                    // The client is looked up inside the coroutine block. Its absence resumes
                    // immediately with an Error, and return@suspendCancellableCoroutine skips the
                    // request.
                    val client = getAlgoliaClient()
                    if (client == null) {
                        continuation.resume(Result.Error(GeneralApiError.Unknown(IllegalStateException("Algolia client is not initialized"))))
                        return@suspendCancellableCoroutine
                    }

                    // No request options are passed. UpliftedFeaturedLogoAlgoliaHandler gets the
                    // continuation and must resume it with success or failure.
                    client.multipleQueriesAsync(
                        queries,
                        null,
                        UpliftedFeaturedLogoAlgoliaHandler(continuation)
                    )
                } catch (e: Exception) {
                    // Catches only exceptions thrown while starting the request. The original
                    // exception is dropped and replaced with a fixed message.
                    continuation.resume(Result.Error(GeneralApiError.Unknown(IllegalStateException("getFeaturedLogos failed"))))
                }
            }
        }
    }
}
