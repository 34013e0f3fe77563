package com.talterio.android.hktvmall.bg.service.solnobex

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.dto.recommendations.GetProductBriefsResponseDto
import com.talterio.android.hktvlib.bg.dto.recommendations.GetProductRecommendationDto
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText

/**
 * The recommendation service of the personalization platform, on the shared ktor client; the
 * product repository keeps it beside the personalization service. It asks the recommendation host
 * the same way as GetSameStoreRecommendationSkuCaller and GetProductBriefsCaller.
 */
class RecommService(private val client: HttpClient) {

    /** Step 1 of the same-store recommendations: the recommended SKU ids of a SKU. */
    suspend fun getSameStoreStep1RecommSkuIds(skuCode: String): Result<GetProductRecommendationDto, GeneralApiError> = try {
        // A missing host config or a maintenance page is thrown by getRecomm and comes back as
        // Result.Error.
        val body = getRecomm(HKTVLibHostConfig.GET_PDP_SAME_STORE_RECOMMENDATIONS, "sku_id", skuCode)
        // Gson gives null for an empty body; that becomes an error, not a null success.
        val dto = GsonUtils.get().fromJson(body, GetProductRecommendationDto::class.java)
            ?: throw IllegalStateException("same store recommendations: empty response")
        Result.Success(dto)
    } catch (e: Throwable) {
        // Throwable is caught, so every failure is returned as Result.Error instead of
        // propagating.
        Result.Error(GeneralApiError.from(e))
    }

    /** Step 2 of the same-store recommendations: the product briefs of the recommended SKUs. */
    suspend fun getSameStoreStep2SkuBriefList(skuCodeList: List<String>): Result<List<OCCProduct>, GeneralApiError> = try {
        // The ids go as one comma-separated value, e.g. [A, B] as "A,B", and the signature covers
        // that joined string.
        val body = getRecomm(HKTVLibHostConfig.RECOMM_GET_PRODUCT_BRIEFS, "sku_ids", skuCodeList.joinToString(","))
        val dto = GsonUtils.get().fromJson(body, GetProductBriefsResponseDto::class.java)
            ?: throw IllegalStateException("product briefs: empty response")
        // A response without skus gives an empty list, not an error.
        Result.Success(dto.skus.orEmpty())
    } catch (e: Throwable) {
        Result.Error(GeneralApiError.from(e))
    }

    private suspend fun getRecomm(endpoint: String?, name: String, value: String): String {
        // Scheme, base URL and endpoint are joined with no separator added.
        if (HKTVLibHostConfig.RECOMM_SCHEME.isNullOrEmpty() || HKTVLibHostConfig.RECOMM_BASE_URL.isNullOrEmpty() || endpoint.isNullOrEmpty()) {
            throw IllegalArgumentException("End point not exists")
        }
        val body = client.get(HKTVLibHostConfig.RECOMM_SCHEME + HKTVLibHostConfig.RECOMM_BASE_URL + endpoint) {
            parameter(name, value)
            // "s" is the MD5 signature of the sent value and the shared salt
            parameter("s", EncodeUtils.encryptionMD5(value + "YOUR_RECOMMENDATION_SALT"))
        }.bodyAsText()
        // The maintenance form is detected here, before the caller parses the body.
        if (OCCExceptionHandler.isHybrisMaintenanceException(body)) {
            throw HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(body))
        }
        return body
    }
}
