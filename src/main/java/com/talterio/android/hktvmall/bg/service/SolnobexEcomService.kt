/*
 * Wraps an injected Ktor HttpClient to fetch coupon, e-coupon and paid-voucher pages and to read
 * or update the user profile. Each suspend method builds its URL from HKTVLibHostConfig, adds
 * query parameters or a JSON body, and decodes the response into a typed model. It returns that
 * model as Result.Success and turns any thrown failure into Result.Error, so callers never see
 * exceptions. The only shared state is the client itself. Profile updates go further and pull
 * contact-email details out of client error responses.
 */
package com.talterio.android.hktvmall.bg.service

import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.model.SolnobexEcomResponseDto
import com.talterio.android.hktvmall.bg.model.SolnobexEcomResponseErrorDto
import com.talterio.android.hktvmall.bg.model.promotion.CouponCodePaging
import com.talterio.android.hktvmall.bg.model.promotion.EVoucherPaging
import com.talterio.android.hktvmall.bg.model.promotion.GiftVoucherPaging
import com.talterio.android.hktvmall.bg.model.user.ContactEmailErrorData
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile
import com.talterio.android.hktvmall.bg.model.user.UpdateUserProfileApiError
import com.talterio.android.hktvmall.bg.model.user.UpdateUserProfileForm
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Holds no state besides the client, so its methods can be called in any order and repeated.
 */
class SolnobexEcomService(private val occKtorClient: HttpClient) {

    suspend fun getCouponCodePaging(
        lang: String?,
        userId: String?,
        availableCurrentPage: Int,
        unAvailableCurrentPage: Int,
        pageSize: Int,
    ): Result<CouponCodePaging, GeneralApiError> {
        return try {
            val response = occKtorClient.get(
                urlString = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_VOUCHER_LIST)
            ) {
                // Ktor's parameter skips null values, so a null userId or lang is left out of the
                // query rather than sent as the text "null".
                parameter("userId", userId)
                parameter("lang", lang)
                // A negative page index leaves that parameter out of the request. For example,
                // availableCurrentPage 2 with unAvailableCurrentPage -1 sends only
                // availableCurrentPage=2.
                if (availableCurrentPage >= 0) {
                    parameter("availableCurrentPage", availableCurrentPage)
                }
                if (unAvailableCurrentPage >= 0) {
                    parameter("unAvailableCurrentPage", unAvailableCurrentPage)
                }
                parameter("pageSize", pageSize)
            }

            // Decoding happens inside the try, so a body that does not match CouponCodePaging also
            // ends up as Result.Error.
            val result: CouponCodePaging = response.body()
            Result.Success(result)
        } catch (e: Throwable) {
            // Any failure, from building the request through sending it to decoding the body, is
            // mapped by GeneralApiError.from.
            Result.Error(GeneralApiError.from(e))
        }
    }

    suspend fun getEVoucherPaging(
        lang: String?,
        userId: String?,
        currentPage: Int,
        pageSize: Int,
    ): Result<EVoucherPaging, GeneralApiError> {
        return try {
            val response = occKtorClient.get(
                urlString = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_ACCOUNT_ECOUPON)
            ) {
                parameter("lang", lang)
                parameter("userId", userId)
                parameter("currentPage", currentPage)
                parameter("pageSize", pageSize)
            }

            val result: EVoucherPaging = response.body()
            Result.Success(result)
        } catch (e: Throwable) {
            Result.Error(GeneralApiError.from(e))
        }
    }

    suspend fun getGiftVoucherPaging(
        lang: String?,
        userId: String?,
        currentPage: Int,
        pageSize: Int,
    ): Result<SolnobexEcomResponseDto<GiftVoucherPaging>, GeneralApiError> {
        return try {
            val response = occKtorClient.get(
                urlString = HKTVLibHostConfig.getSolnobexEcomFullUrl(
                    HKTVLibHostConfig.SOLNOBEX_ECOM.getGetAccountPaidVoucher()
                )
            ) {
                parameter("lang", lang)
                parameter("userId", userId)
                parameter("currentPage", currentPage)
                parameter("pageSize", pageSize)
            }

            // This endpoint returns its paging inside the SolnobexEcom response envelope, which is
            // passed on unwrapped for the caller to unpack.
            val result: SolnobexEcomResponseDto<GiftVoucherPaging> = response.body()
            Result.Success(result)
        } catch (e: Throwable) {
            Result.Error(GeneralApiError.from(e))
        }
    }

    /**
     * Sends no query parameters; the endpoint is addressed only by its URL.
     */
    suspend fun getOccUserProfile(): Result<OccUserProfile, GeneralApiError> {
        return try {
            val response = occKtorClient.get(
                urlString = HKTVLibHostConfig.getSolnobexEcomFullUrl(
                    HKTVLibHostConfig.SOLNOBEX_ECOM.getUserProfile()
                )
            )

            val result: OccUserProfile = response.body()
            Result.Success(result)
        } catch (t: Throwable) {
            // Unlike the paging methods, every failure here is wrapped directly as Unknown instead
            // of going through GeneralApiError.from.
            Result.Error(GeneralApiError.Unknown(t))
        }
    }

    suspend fun updateOccUserProfile(updateProfileForm: UpdateUserProfileForm?): Result<Unit, UpdateUserProfileApiError> {
        val url = HKTVLibHostConfig.getSolnobexEcomFullUrl(
            HKTVLibHostConfig.SOLNOBEX_ECOM.getUserProfile()
        )

        return try {
            // The response body is never read; if the call returns without throwing, the update
            // counts as successful.
            occKtorClient.put(urlString = url) {
                contentType(ContentType.Application.Json)
                // A null form is handed to setBody as it is.
                setBody(updateProfileForm)
            }
            Result.Success(Unit)
        } catch (t: Throwable) {
            // A client error response carries details about the rejected contact email
            if (t is ClientRequestException) {
                // The error body is read only for a client error response; if that read itself
                // throws, the failure falls through and is wrapped as Unknown below.
                val body = runCatching {
                    t.response.body<SolnobexEcomResponseErrorDto<ContactEmailErrorData>>()
                }.getOrNull()
                // A non-null body only means the error envelope decoded; its error or data may
                // still be null, and then InvalidContactEmail gets null.
                if (body != null) {
                    return Result.Error(
                        UpdateUserProfileApiError.InvalidContactEmail(body.error?.data)
                    )
                }
            }

            // Reached for any failure that is not a client error, and for a client error whose
            // body could not be decoded.
            Result.Error(
                UpdateUserProfileApiError.Unknown(t)
            )
        }
    }
}
