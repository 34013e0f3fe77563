/*
 * Fetches product data through several remote services and turns their results into this app's
 * Result type, mapping failures into error categories. The two product-detail calls pass success
 * through and sort the error's cause into timeout, HTTP-response or unknown cases. Search builds a
 * Paging flow over a paging-source factory. The variant popup call parses raw response data into
 * an OCCProduct. The recommendation calls either pass results through with a warning log, or read
 * the user id and language, call the personalization service and run a loader on the IO
 * dispatcher. The repository holds no mutable state of its own, only the injected services.
 */
package com.talterio.android.hktvmall.bg.repository.product

import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultMetadata
import android.content.Context

import androidx.paging.Pager
import androidx.paging.PagingConfig

import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException

import com.talterio.android.hktvlib.bg.dto.recommendations.GetProductRecommendationDto
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.bg.model.product.mapi.GetProductError
import com.talterio.android.hktvmall.bg.repository.product.error.resp.handleMapiSkuRespEx
import com.talterio.android.hktvmall.bg.repository.product.model.PersonalizedProductRecommendation
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.OccService
import com.talterio.android.hktvmall.bg.service.solnobex.RecommService
import com.talterio.android.hktvmall.bg.service.solnobex.common.model.SolnobexPersonalizationResponseCode
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService
import com.talterio.android.hktvmall.bg.service.solnobex.personalization.SolnobexPersonalizationService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException

/**
 * Holds the injected services; occService is internal, so code in the same module can call it
 * directly, while the other three stay private.
 */
class ProductRepository(
    private val personalizationService: SolnobexPersonalizationService,
    internal val occService: OccService,
    private val solnobexEcomService: SolnobexEcomService,
    private val recommService: RecommService
) {
    companion object {
        /**
         * Log tag shared by every log call in the repository.
         */
        private const val TAG = "ProductRepository"
    }

    /**
     * Loads product detail for one SKU; a success is returned untouched, and only errors are
     * rewritten into GetProductError.
     */
    suspend fun getProductMapiPdp(skuID: String): Result<OCCProduct, GetProductError> {
        // Label placed in the debug log line and passed to handleMapiSkuRespEx so both can
        // identify the failing call.
        val method = "getProductMapiPdp()"
        return when (val result = solnobexEcomService.getProductMapiPdp(skuID)) {
            is Result.Success -> result
            is Result.Error -> {
                // Only the cause is classified; the service's own error wrapper is dropped once
                // the new error is built.
                val ex = result.error.cause
                when (ex) {
                    is SocketTimeoutException, is ConnectTimeoutException, is HttpRequestTimeoutException -> {
                        GetProductError.TimeOut(ex)
                    }
                    is ResponseException -> {
                        // ResponseException carries the HTTP response, so its mapping is handed to
                        // the shared handler instead of being done here.
                        handleMapiSkuRespEx(method, ex)
                    }
                    else -> {
                        // Only the unclassified branch is logged here, at debug level, with the
                        // exception message.
                        LogUtils.d(TAG, "$method@ElseException -> ${ex.message}")
                        GetProductError.Unknown(ex)
                    }
                }.let {
                    // Whichever GetProductError the when produced becomes the error payload of the
                    // returned Result.
                    Result.Error(it)
                }
            }
        }
    }

    /**
     * Same error mapping as getProductMapiPdp, but it looks up the selected variant by encCode and
     * succeeds with a JSON array.
     */
    suspend fun getProductMapiVariantSelected(
        encCode: String
    ): Result<IndiaJSONArray,GetProductError> {
        val method = "getProductMapiVariantSelected()"
        return when (val result = solnobexEcomService.getProductMapiVariantSelected(encCode)) {
            is Result.Success -> result
            is Result.Error -> {
                val ex = result.error.cause
                when (ex) {
                    is SocketTimeoutException, is ConnectTimeoutException, is HttpRequestTimeoutException -> {
                        GetProductError.TimeOut(ex)
                    }
                    is ResponseException -> {
                        handleMapiSkuRespEx(method, ex)
                    }
                    else -> {
                        LogUtils.d(TAG, "$method@ElseException -> ${ex.message}")
                        GetProductError.Unknown(ex)
                    }
                }.let {
                    Result.Error(it)
                }
            }
        }
    }

    // Paged search results; each page is the pageSize, loaded with a prefetch distance of one item
    fun getProductSearchResult(
        context: Context,
        keyword: String?,
        filterMap: Map<String, List<String>>,
        cateCode: String? = null,
        bannerCategory: String? = null,
        backupBannerCategory: String? = null,
        pageSize: Int = 24,
        onResultReceived: (SearchResultMetadata) -> Unit
    ) = Pager(
        PagingConfig(
            pageSize = pageSize,
            prefetchDistance = 1,
            initialLoadSize = pageSize
        ),
        null,
        SearchResultPagingSourceFactory(
            context,
            keyword,
            cateCode,
            bannerCategory,
            backupBannerCategory,
            filterMap,
            onResultReceived
        )
    ).flow

    /**
     * Loads a product's variant popup and parses the raw data itself. Empty data, or a parser
     * returning null, each become GeneralApiError.Unknown with different messages.
     */
    suspend fun getProductVariantPopup(
        productCode: String
    ): Result<OCCProduct?, GeneralApiError> {
        return when (val apiResult = occService.getProductVariantPopUp(productCode)) {
            is Result.Success -> {
                apiResult.data.let {
                    // Empty data is rejected before parsing, so ProductParser never sees an empty
                    // body; for example, empty data yields the "null data" error.
                    if (it.isEmpty()) {
                        Result.Error(
                            GeneralApiError.Unknown(
                                IllegalStateException("null data")
                            )
                        )
                    } else ProductParser
                        .parse(IndiaJSONObject(it))
                        ?.let { product -> Result.Success(product) }
                        ?: Result.Error(
                            GeneralApiError.Unknown(
                                IllegalStateException("Unexpected parse result")
                            )
                        )
                }
            }
            is Result.Error -> apiResult
            else -> Result.Error(
                GeneralApiError.Unknown(
                    IllegalStateException("error data")
                )
            )
        }
    }

    // Recommendations
    suspend fun getSameStoreStep1RecommSkuIds(
        skuCode: String
    ): Result<GetProductRecommendationDto, GeneralApiError> = recommService
        .getSameStoreStep1RecommSkuIds(skuCode).apply {
            // apply returns the original Result, so an error is logged at warn level with its
            // cause and still returned unchanged.
            if (this is Result.Error) {
                LogUtils.w(TAG, "getSameStore_RecommSkus()", this.error.cause)
            }
        }

    suspend fun getSameStoreStep2SkuBriefList(
        skuCodeList: List<String>
    ): Result<List<OCCProduct>, GeneralApiError> = recommService
        .getSameStoreStep2SkuBriefList(skuCodeList).apply {
            // Same pattern as step 1: the error is logged with its cause, and the Result comes
            // back unmodified.
            if (this is Result.Error) {
                LogUtils.w(TAG, "getSameStore_SkuBriefList()", this.error.cause)
            }
        }

    /**
     * Fetches personalized recommendations for a slot, then lets
     * StreetRecommendationProductsLoader turn them into at most the requested products, as the
     * loader decides with count.
     */
    suspend fun getStreetPersonalizedProductRecommendations(
        slot: String,
        count: Int
    ): Result<List<PersonalizedProductRecommendation>, GeneralApiError> {
        // With no OCC token package or no user id, the request is sent with userId 0.
        val userId = TokenUtils.getInstance().occTokenPackage?.occMallUId ?: 0L
        // A missing language falls back to an empty string rather than failing the call.
        val language = HKTVLib.getLanguage()?.toString() ?: ""

        val response = personalizationService.getRecommendedProducts(
            userId,
            slot,
            language
        )

        return when (response) {
            is Result.Error -> Result.Error(response.error)
            is Result.Success -> {
                val body = response.data

                // Both a SUCCESS code and a non-null data body are required; any other code loses
                // its detail and becomes the generic failure below.
                if (body.code == SolnobexPersonalizationResponseCode.SUCCESS && body.data != null) {
                    // A null recommendations list exits the whole function early with its own
                    // error.
                    val recommendations = body.data.recommendations ?: return Result.Error(
                        GeneralApiError.Unknown(
                            IllegalStateException("No recommendations found")
                        )
                    )

                    // The loader object is passed as the suspend block, so it runs on
                    // Dispatchers.IO and its Result becomes this function's return value; it
                    // receives the recommendations, this repository and count.
                    withContext(
                        Dispatchers.IO,
                        StreetRecommendationProductsLoader(
                            recommendations,
                            this,
                            count
                        )
                    )
                } else {
                    Result.Error(
                        GeneralApiError.Unknown(
                            IllegalStateException("Failed to fetch personalized product recommendations")
                        )
                    )
                }
            }
        }
    }
}
