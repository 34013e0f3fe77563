/*
 * Requests personalized product recommendations for a user over HTTP and returns them as a Result
 * instead of throwing. The user, street and language go out as query parameters, and the JSON body
 * is decoded into the response wrapper around the recommendation data.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.personalization

import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.solnobex.common.model.SolnobexPersonalizationResponseDto
import com.talterio.android.hktvmall.bg.service.solnobex.personalization.model.PersonalizedProductRecommendationDataDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

class SolnobexPersonalizationService(private val client: HttpClient) {
    suspend fun getRecommendedProducts(userId: Long, street: String?, lang: String?): Result<SolnobexPersonalizationResponseDto<PersonalizedProductRecommendationDataDto>, GeneralApiError> {
        // Every failure ends up as GeneralApiError.Unknown, including a null host URL hitting the
        // !!, a network error or a decoding error.
        return try {
            val response = client.get(
                urlString = HKTVLibHostConfig.getSolnobexPersonalizationAPI("api/recommendations/products")!!
            ) {
                parameter("user_id", userId)
                // Ktor's parameter skips null values, so a null street or lang is left out of the
                // query.
                parameter("street", street)
                parameter("lang", lang)
            }.body<SolnobexPersonalizationResponseDto<PersonalizedProductRecommendationDataDto>>()
            Result.Success(response)
        } catch (exception: Throwable) {
            Result.Error(GeneralApiError.Unknown(exception))
        }
    }
}
