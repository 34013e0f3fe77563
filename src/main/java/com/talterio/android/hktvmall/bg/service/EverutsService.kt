/*
 * Fetches coupon codes with one authenticated GET and returns them as a Result. The decoded body
 * becomes Result.Success, and any Throwable from the request or decoding becomes Result.Error
 * through GeneralApiError.from.
 */
package com.talterio.android.hktvmall.bg.service

import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.model.promotion.EverutsCouponCodes
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url

class EverutsService(private val client: HttpClient) {

    suspend fun getEverutsCouponCodes(accessKey: String, lang: String): Result<EverutsCouponCodes, GeneralApiError> =
        try {
            val result = client.get {
                url(HKTVLibHostConfig.HKTV_EVERUTS_GET_VOUCHER)
                // accessKey is sent as is in a Bearer Authorization header, and lang is passed
                // through unchanged as a query parameter.
                bearerAuth(accessKey)
                parameter("lang", lang)
            }.body<EverutsCouponCodes>()
            Result.Success(result)
        } catch (exception: Throwable) {
            Result.Error(GeneralApiError.from(exception))
        }
}
