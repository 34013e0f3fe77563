/*
 * Wraps the Solnobex ecom and OCC HTTP endpoints the app calls for vouchers, page components,
 * browsing history, referral campaigns, saved businesses, mall dollars, FPS cash rebate
 * withdrawals, user profile, product detail and cart recovery, each as a suspend function over one
 * shared Ktor client. Every call builds its URL from HKTVLibHostConfig, sends the request, decodes
 * the body into a DTO, and folds the runCatching outcome into the app's Result type, so callers
 * receive Success or Error instead of exceptions. Most failures become GeneralApiError.from, while
 * the FPS account, withdrawal, rebate record, referral and profile update calls read the server's
 * error envelope out of a ResponseException and map its code, message or data to their own error
 * types. The FPS account and withdrawal calls also send the device UUID given at construction as a
 * header. Product calls go through a private helper that returns the response's data object as raw
 * JSON text for later parsing.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom

import io.ktor.client.plugins.timeout
import com.talterio.android.hktvlib.bg.enums.LanguageEnum
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarBatch
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.bg.model.SolnobexEcomEmptyResponseDto
import com.talterio.android.hktvmall.bg.model.SolnobexEcomResponseDto
import com.talterio.android.hktvmall.bg.model.SolnobexEcomResponseErrorDto
import com.talterio.android.hktvmall.bg.model.cart.recover.RecoverCartResponseDto
import com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist.RecoverCartAsCustomLisResponseDto
import com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist.RecoverCartAsCustomListStructSucceed
import com.talterio.android.hktvmall.bg.model.cashback.ApplyReferralCodeRequestDto
import com.talterio.android.hktvmall.bg.model.cashback.CashbackReferralApplyError
import com.talterio.android.hktvmall.bg.model.cashback.GetCampaignInfoResponseDto
import com.talterio.android.hktvmall.bg.model.cashback.GetFPSRebateError
import com.talterio.android.hktvmall.bg.model.cashback.GetFPSRebateRecordResponseDto
import com.talterio.android.hktvmall.bg.model.cashback.GetReferralCodeResponseDto
import com.talterio.android.hktvmall.bg.model.cashback.SavedBusinessIdsRequest
import com.talterio.android.hktvmall.bg.model.cashback.SavedBusinessResponse
import com.talterio.android.hktvmall.bg.model.cashback.toGetFPSRebateError
import com.talterio.android.hktvmall.bg.model.malldollar.CashbackWithdrawalError
import com.talterio.android.hktvmall.bg.model.malldollar.CashbackWithdrawalErrorData
import com.talterio.android.hktvmall.bg.model.malldollar.CashbackWithdrawalRequest
import com.talterio.android.hktvmall.bg.model.malldollar.DeleteFpsAccountRequest
import com.talterio.android.hktvmall.bg.model.malldollar.EditFpsAccountError
import com.talterio.android.hktvmall.bg.model.malldollar.EditFpsAccountRequest
import com.talterio.android.hktvmall.bg.model.malldollar.GetMallDollarStoreInfoResponseData
import com.talterio.android.hktvmall.bg.model.malldollar.GetWithdrawalInfoResponseData
import com.talterio.android.hktvmall.bg.model.malldollar.IssueReason
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStatus
import com.talterio.android.hktvmall.bg.model.product.mapi.GetProductOptions
import com.talterio.android.hktvmall.bg.model.promotion.CouponCodePaging
import com.talterio.android.hktvmall.bg.model.promotion.EVoucherPaging
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampResponse
import com.talterio.android.hktvmall.bg.model.promotion.GiftVoucherPaging
import com.talterio.android.hktvmall.bg.model.user.BrowsingHistoryPage
import com.talterio.android.hktvmall.bg.model.user.ContactEmailErrorData
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile
import com.talterio.android.hktvmall.bg.model.user.UpdateUserProfileApiError
import com.talterio.android.hktvmall.bg.model.user.UpdateUserProfileForm
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.flatMap
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ComponentPage
import com.talterio.android.hktvmall.ui.utils.FlashSaleRevampHelper
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Holds no mutable state of its own; every method reads only the injected client, the device UUID
 * and global objects such as HKTVLibHostConfig, HKTVLib and TokenUtils.
 */
class SolnobexEcomService(
  private val occKtorClient: HttpClient,
  private val deviceUuid: String,
) {

  //// PUT
  suspend fun putEditWithdrawalFpsAccount(
    request: EditFpsAccountRequest?,
  ): Result<SolnobexEcomEmptyResponseDto, EditFpsAccountError> = runCatching {
    // The request and the body decoding both sit inside runCatching, so a null URL from the !!
    // below, a network failure or a decode failure all reach onFailure instead of escaping to the
    // caller.
    occKtorClient.request { // response type: SolnobexEcomEmptyResponseDto
      url(HKTVLibHostConfig.getSolnobexEcomFullUrl("hktvwebservices/mapi/user/fps_cash_rebate/account_info")!!)
      headers {
        // The device-uuid header is sent only by the FPS account and withdrawal calls in this
        // class.
        append("device-uuid", deviceUuid)
      }
      contentType(ContentType.Application.Json)
      // The JSON content type tells the client's content negotiation how to encode request, which
      // is nullable and handed to setBody as given.
      setBody(request)
      method = HttpMethod.Put
    }.body<SolnobexEcomEmptyResponseDto>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = {
      if (it !is ResponseException) {
        // Failures that carry no HTTP response, such as connection errors or the
        // NullPointerException from a missing URL, have no server error code and are wrapped as
        // Unknown.
        return@fold Result.Error(EditFpsAccountError.Unknown(it))
      }

      val error = runCatching { it.response.body<SolnobexEcomResponseErrorDto<Unit>>() }.getOrNull()?.error
      if (error?.code == null) {
        // Reaching here means the error body either failed to decode, since that read sits in its
        // own runCatching, or decoded without a code; both fall back to Unknown holding the
        // original exception.
        return@fold Result.Error(EditFpsAccountError.Unknown(it))
      }

      Result.Error(mapToEditFpsAccountError(error.code, error.message))
    }
  )


  //// GET
  suspend fun getGiftVoucherPaging(lang: String, userId: String, currentPage: Int, pageSize: Int) =
    kotlin.runCatching {
      // Gift vouchers use a Solnobex path taken from config and a wrapped SolnobexEcomResponseDto
      // body, while e-vouchers and coupon codes below use getNewOccAPI and decode an unwrapped
      // body.
      occKtorClient.request { // response type: SolnobexEcomResponseDto<GiftVoucherPaging>
        url(HKTVLibHostConfig.getSolnobexEcomFullUrl(HKTVLibHostConfig.SOLNOBEX_ECOM.getAccountPaidVoucher)!!)
        parameter("lang", lang)
        parameter("userId", userId)
        parameter("currentPage", currentPage)
        parameter("pageSize", pageSize)
        method = HttpMethod.Get
      }.body<SolnobexEcomResponseDto<GiftVoucherPaging>>()
    }.fold(
      onSuccess = { Result.Success(it) },
      onFailure = { Result.Error(GeneralApiError.from(it)) }
    )

  /**
   * Builds its URL through getNewOccAPI rather than getSolnobexEcomFullUrl, and passes that URL
   * without a !! check.
   */
  suspend fun getEVoucherPaging(lang: String, userId: String, currentPage: Int, pageSize: Int) = kotlin.runCatching {
    occKtorClient.request { // response type: EVoucherPaging
      url(HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_ACCOUNT_ECOUPON))
      parameter("lang", lang)
      parameter("userId", userId)
      parameter("currentPage", currentPage)
      parameter("pageSize", pageSize)
      method = HttpMethod.Get
    }.body<EVoucherPaging>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )


  suspend fun getCouponCodePaging(lang: String, userId: String, availableCurrentPage: Int, unAvailableCurrentPage: Int, pageSize: Int) = kotlin.runCatching {
    occKtorClient.request { // response type: CouponCodePaging
      url(HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_VOUCHER_LIST))
      parameter("userId", userId)
      parameter("lang", lang)
      // A negative page index leaves that parameter out entirely: availableCurrentPage = -1 with
      // unAvailableCurrentPage = 2 sends only unAvailableCurrentPage=2, so one list can be
      // requested without the other.
      if (availableCurrentPage >= 0) {
        parameter("availableCurrentPage", availableCurrentPage)
      }
      if (unAvailableCurrentPage >= 0) {
        parameter("unAvailableCurrentPage", unAvailableCurrentPage)
      }
      parameter("pageSize", pageSize)
      method = HttpMethod.Get
    }.body<CouponCodePaging>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )

  suspend fun getComponentPage(
    lang: LanguageEnum,
    pageCode: String,
    start: Int,
    end: Int,
  ) = runCatching {
    occKtorClient.request { // response type: SolnobexEcomResponseDto<ComponentPage>
      url(HKTVLibHostConfig.getSolnobexEcomFullUrl(HKTVLibHostConfig.SOLNOBEX_ECOM.pageComponent)!!)
      parameter("lang", lang.code)
      parameter("pageCode", pageCode)
      // Converting to String gives the same query value as passing the Int, because parameter
      // stringifies its value anyway.
      parameter("start", start.toString())
      parameter("end", end.toString())
      method = HttpMethod.Get
    }.body<SolnobexEcomResponseDto<ComponentPage>>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )

  suspend fun getBrowsingHistory(
    customerPk: String,
    lang: String,
    page: Int,
    pageSize: Int,
  ) = runCatching {
    occKtorClient.request { // response type: SolnobexEcomResponseDto<BrowsingHistoryPage>
      url(HKTVLibHostConfig.getSolnobexEcomFullUrl("hktvwebservices/mapi/user/getBrowsingHistory")!!)
      // customerPk, lang and the paging values are all sent exactly as the caller passes them.
      parameter("customerPk", customerPk)
      parameter("lang", lang)
      parameter("page", page)
      parameter("pageSize", pageSize)
      method = HttpMethod.Get
    }.body<SolnobexEcomResponseDto<BrowsingHistoryPage>>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )

  suspend fun getCampaignInfo(
    campaignPk: String,
  ) = runCatching {
    occKtorClient.request { // response type: SolnobexEcomResponseDto<GetCampaignInfoResponseDto>
      // campaignPk is concatenated into the path as given, with no encoding applied here, and the
      // language comes from the global HKTVLib setting instead of a method argument.
      url(HKTVLibHostConfig.getSolnobexEcomFullUrl("hktvwebservices/mapi/user/member_referral/campaigns/" + campaignPk)!!)
      parameter("lang", HKTVLib.getLanguage().code)
      method = HttpMethod.Get
    }.body<SolnobexEcomResponseDto<GetCampaignInfoResponseDto>>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )

  suspend fun getReferralCode(
  ) = runCatching {
    // Like getCampaignInfo, takes no language argument and reads it from HKTVLib at call time.
    occKtorClient.request { // response type: SolnobexEcomResponseDto<GetReferralCodeResponseDto>
      url(HKTVLibHostConfig.getSolnobexEcomFullUrl("hktvwebservices/mapi/user/member_referral/referral_code")!!)
      parameter("lang", HKTVLib.getLanguage().code)
      method = HttpMethod.Get
    }.body<SolnobexEcomResponseDto<GetReferralCodeResponseDto>>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )

  suspend fun getSavedBusinesses(
    lastBusinessId: String?,
    pageSize: Int?,
  ) = kotlin.runCatching {
    occKtorClient.request { // response type: SolnobexEcomResponseDto<SavedBusinessResponse>
      url(HKTVLibHostConfig.getSolnobexEcomFullUrl("hktvwebservices/mapi/user/saved_business/get_saved_businesses")!!)
      // Cursor-style paging: lastBusinessId and pageSize are each sent only when non-null, so
      // passing null for both sends neither parameter.
      if (lastBusinessId != null) {
        parameter("lastBusinessId", lastBusinessId)
      }
      if (pageSize != null) {
        parameter("pageSize", pageSize)
      }
      method = HttpMethod.Get
    }.body<SolnobexEcomResponseDto<SavedBusinessResponse>>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )

  suspend fun getMallDollarDetails(
    pageSize: Int?,
    lastIncome: String?,
    lastOutcome: String?,
    status: List<MallDollarStatus>?,
    reason: IssueReason?,
    storePks: List<Long>?,
  ) = kotlin.runCatching {
    occKtorClient.request { // response type: SolnobexEcomResponseDto<MallDollarBatch>
      url(HKTVLibHostConfig.getSolnobexEcomFullUrl(HKTVLibHostConfig.SOLNOBEX_ECOM.mallDollarDetails)!!)
      parameter("lang", HKTVLib.getLanguage().code)
      if (pageSize != null) {
        parameter("pageSize", pageSize)
      }
      if (lastIncome != null) parameter("lastIncome", lastIncome)
      if (lastOutcome != null) parameter("lastOutcome", lastOutcome)
      // Statuses are mapped to their API strings and comma-joined, e.g. [Entitled, Deducted]
      // becomes status=entitled,deducted; an empty list still sends status with an empty value,
      // while null omits it.
      if (status != null) parameter("status", status.map { mapStatusToApiValue(it) }.joinToString(","))
      // The issue reason is sent by its enum constant name, unlike status, which goes through
      // mapStatusToApiValue.
      if (reason != null) parameter("issueReason", reason.name)
      // Store keys are comma-joined the same way, e.g. [12, 34] gives storePk=12,34.
      if (storePks != null) parameter("storePk", storePks.joinToString(","))
      method = HttpMethod.Get
    }.body<SolnobexEcomResponseDto<MallDollarBatch>>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )

  suspend fun getMallDollarStores(
  ) = kotlin.runCatching {
    occKtorClient.request { // response type: SolnobexEcomResponseDto<GetMallDollarStoreInfoResponseData>
      url(HKTVLibHostConfig.getSolnobexEcomFullUrl("hktvwebservices/mapi/user/malldollar_stores")!!)
      method = HttpMethod.Get
    }.body<SolnobexEcomResponseDto<GetMallDollarStoreInfoResponseData>>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )

  /**
   * The defaults request page 0 with ten records per page.
   */
  suspend fun getFPSRebateRecord(
    pageSize: Int = 10,
    page: Int = 0,
  ) = runCatching {
    occKtorClient.request { // response type: SolnobexEcomResponseDto<GetFPSRebateRecordResponseDto>
      url(HKTVLibHostConfig.getSolnobexEcomFullUrl("hktvwebservices/mapi/user/fps_cash_rebate/withdrawal_record")!!)
      parameter("pageSize", pageSize)
      parameter("page", page)
      method = HttpMethod.Get
    }.body<SolnobexEcomResponseDto<GetFPSRebateRecordResponseDto>>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = {
      if (it !is ResponseException) {
        // Non-HTTP failures become GetFPSRebateError.Unknown instead of a GeneralApiError, so
        // callers match on this method's own error type.
        return@fold Result.Error(GetFPSRebateError.Unknown(it))
      }

      val error = runCatching { it.response.body<SolnobexEcomResponseErrorDto<Unit>>() }.getOrNull()?.error
      if (error?.code == null) {
        // A decodable error body with a code is handed to the toGetFPSRebateError extension
        // together with its message; anything else stays Unknown.
        return@fold Result.Error(GetFPSRebateError.Unknown(it))
      }

      Result.Error(error.code.toGetFPSRebateError(error.message))
    }
  )

  /**
   * Uses the same path as postWithdrawalRequest but with GET, and sends the device-uuid header
   * like the other withdrawal calls.
   */
  suspend fun getCashbackWithdrawalInfo(
  ) = runCatching {
    occKtorClient.request { // response type: SolnobexEcomResponseDto<GetWithdrawalInfoResponseData>
      url(HKTVLibHostConfig.getSolnobexEcomFullUrl("hktvwebservices/mapi/user/fps_cash_rebate/withdrawal")!!)
      headers {
        append("device-uuid", deviceUuid)
      }
      method = HttpMethod.Get
    }.body<SolnobexEcomResponseDto<GetWithdrawalInfoResponseData>>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )

  //// POST
  suspend fun addSavedBusinesses(
    businessIds: List<String>,
  ) = runCatching {
    // The saved-business add, check and delete calls all POST a SavedBusinessIdsRequest wrapping
    // the id list as JSON; only check decodes a payload.
    occKtorClient.request { // response type: SolnobexEcomEmptyResponseDto
      url(HKTVLibHostConfig.getSolnobexEcomFullUrl("hktvwebservices/mapi/user/saved_business/add_saved_businesses")!!)
      contentType(ContentType.Application.Json)
      setBody(SavedBusinessIdsRequest(businessIds))
      method = HttpMethod.Post
    }.body<SolnobexEcomEmptyResponseDto>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )

  suspend fun checkSavedBusinesses(
    businessIds: List<String>,
  ) = runCatching {
    // Check decodes into SavedBusinessResponse, the same DTO that getSavedBusinesses uses for its
    // paged listing.
    occKtorClient.request { // response type: SolnobexEcomResponseDto<SavedBusinessResponse>
      url(HKTVLibHostConfig.getSolnobexEcomFullUrl("hktvwebservices/mapi/user/saved_business/check_saved_businesses")!!)
      contentType(ContentType.Application.Json)
      setBody(SavedBusinessIdsRequest(businessIds))
      method = HttpMethod.Post
    }.body<SolnobexEcomResponseDto<SavedBusinessResponse>>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )

  suspend fun deleteSavedBusinesses(
    businessIds: List<String>,
  ) = runCatching {
    // Deletion is a POST to its own path instead of an HTTP DELETE, and the id list is sent as
    // given, empty or not.
    occKtorClient.request { // response type: SolnobexEcomEmptyResponseDto
      url(HKTVLibHostConfig.getSolnobexEcomFullUrl("hktvwebservices/mapi/user/saved_business/delete_saved_businesses")!!)

      contentType(ContentType.Application.Json)
      setBody(SavedBusinessIdsRequest(businessIds))
      method = HttpMethod.Post
    }.body<SolnobexEcomEmptyResponseDto>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )

  suspend fun postWithdrawalRequest(
    request: CashbackWithdrawalRequest?,
  ): Result<SolnobexEcomEmptyResponseDto, CashbackWithdrawalError> = runCatching {
    occKtorClient.request { // response type: SolnobexEcomEmptyResponseDto
      url(HKTVLibHostConfig.getSolnobexEcomFullUrl("hktvwebservices/mapi/user/fps_cash_rebate/withdrawal")!!)
      headers {
        append("device-uuid", deviceUuid)
      }
      contentType(ContentType.Application.Json)
      setBody(request)
      method = HttpMethod.Post
    }.body<SolnobexEcomEmptyResponseDto>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = {
      if (it !is ResponseException) {
        return@fold Result.Error(CashbackWithdrawalError.Unknown(it))
      }

      val error = runCatching { it.response.body<SolnobexEcomResponseErrorDto<CashbackWithdrawalErrorData>>() }.getOrNull()?.error
      if (error?.code == null) {
        // The error body is decoded with CashbackWithdrawalErrorData as its data type so that
        // mapToCashbackWithdrawalError can read remainingAmount for the over-maximum case.
        return@fold Result.Error(CashbackWithdrawalError.Unknown(it))
      }

      Result.Error(mapToCashbackWithdrawalError(error.code, error.message, error.data))
    }
  )

  suspend fun applyReferral(
    campaignPk: String,
    request: ApplyReferralCodeRequestDto?,
  ): Result<SolnobexEcomEmptyResponseDto, CashbackReferralApplyError> = runCatching {
    occKtorClient.request { // response type: SolnobexEcomEmptyResponseDto
      // campaignPk goes into the path between campaigns/ and /apply_referral, e.g. "42" yields
      // .../campaigns/42/apply_referral.
      url(HKTVLibHostConfig.getSolnobexEcomFullUrl("hktvwebservices/mapi/user/member_referral/campaigns/" + campaignPk + "/apply_referral")!!)
      contentType(ContentType.Application.Json)
      parameter("lang", HKTVLib.getLanguage().code)
      setBody(
        request,
      )
      method = HttpMethod.Post
    }.body<SolnobexEcomEmptyResponseDto>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = {
      if (it !is ResponseException) {
        return@fold Result.Error(CashbackReferralApplyError.Unknown(it))
      }

      val error = runCatching { it.response.body<SolnobexEcomResponseErrorDto<Unit>>() }.getOrNull()?.error
      if (error?.message == null) {
        // Unlike the other envelope handlers, this one keys on the message instead of the code:
        // any error body with a message becomes CommonError carrying that text.
        return@fold Result.Error(CashbackReferralApplyError.Unknown(it))
      }

      Result.Error(CashbackReferralApplyError.CommonError(error.message))
    }
  )

  suspend fun getThankfulFlashSale(
    zone: String
  ): Result<FlashSaleRevampResponse, GeneralApiError> = runCatching {
    // A missing config entry and a null or empty resolved URL are both thrown as
    // IllegalArgumentException inside runCatching, so they surface as a GeneralApiError instead of
    // a crash.
    val getThankfulFlashSale = HKTVLibHostConfig.SOLNOBEX_ECOM.thankfulFlashSale ?: throw IllegalArgumentException("endpoint not exist. -> thankfulFlashSale")
    val urlString = HKTVLibHostConfig.getSolnobexEcomFullUrl(getThankfulFlashSale)
    if (urlString.isNullOrEmpty()) {
      throw IllegalArgumentException("endpoint not exist. -> thankfulFlashSale on getSolnobexEcomFullUrl()")
    }

    // On any failure, including the endpoint checks above, clear() is called on the
    // FlashSaleRevampHelper singleton before the error is returned; success leaves it untouched.
    occKtorClient.request {
      url(urlString)
      parameter("lang", HKTVLib.getLanguage().code)
      parameter("zone", zone)
      // user_id is read from the current token package at request time and sent as is, whereas the
      // recover-cart calls drop a null or empty id.
      parameter("user_id", TokenUtils.getInstance().getOCCTokenPackage().occUserId)
      method = HttpMethod.Get
    }.body<FlashSaleRevampResponse>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = {
      FlashSaleRevampHelper.getInstance().clear()
      Result.Error(GeneralApiError.from(it))
    }
  )

  // DELETE
  suspend fun deleteWithdrawalFpsAccount(
    request: DeleteFpsAccountRequest?,
  ): Result<SolnobexEcomEmptyResponseDto, EditFpsAccountError> = runCatching {
    // Mirrors putEditWithdrawalFpsAccount on the same path with the same header, but sends DELETE
    // with a JSON body and reuses mapToEditFpsAccountError, so both calls report the same
    // EditFpsAccountError types.
    occKtorClient.request { // response type: SolnobexEcomEmptyResponseDto
      url(HKTVLibHostConfig.getSolnobexEcomFullUrl("hktvwebservices/mapi/user/fps_cash_rebate/account_info")!!)
      headers {
        append("device-uuid", deviceUuid)
      }
      contentType(ContentType.Application.Json)
      setBody(request)
      method = HttpMethod.Delete
    }.body<SolnobexEcomEmptyResponseDto>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = {
      if (it !is ResponseException) {
        return@fold Result.Error(EditFpsAccountError.Unknown(it))
      }

      val error = runCatching { it.response.body<SolnobexEcomResponseErrorDto<Unit>>() }.getOrNull()?.error
      if (error?.code == null) {
        return@fold Result.Error(EditFpsAccountError.Unknown(it))
      }

      Result.Error(mapToEditFpsAccountError(error.code, error.message))
    }
  )

  suspend fun getOccUserProfile(
  ): Result<OccUserProfile, GeneralApiError> = runCatching {
    // Unlike most calls here, every failure is wrapped directly as GeneralApiError.Unknown instead
    // of going through GeneralApiError.from.
    occKtorClient.request { // response type: OccUserProfile
      url(HKTVLibHostConfig.getSolnobexEcomFullUrl(HKTVLibHostConfig.SOLNOBEX_ECOM.userProfile)!!)
      method = HttpMethod.Get
    }.body<OccUserProfile>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = { Result.Error(GeneralApiError.Unknown(it)) }
  )

  suspend fun updateOccUserProfile(
    form: UpdateUserProfileForm?,
  ): Result<Unit, UpdateUserProfileApiError> {
    // The URL is resolved before runCatching, but its !! runs inside the block, so a null URL ends
    // as UpdateUserProfileApiError.Unknown.
    val urlString = HKTVLibHostConfig.getSolnobexEcomFullUrl(HKTVLibHostConfig.SOLNOBEX_ECOM.userProfile)
    return runCatching {
      // the response body is not read
      occKtorClient.request {
        url(urlString!!)
        contentType(ContentType.Application.Json)
        setBody(form)
        // Profile update POSTs to the same userProfile path that getOccUserProfile reads with GET.
        method = HttpMethod.Post
      }
    }.fold(
      onSuccess = { Result.Success(Unit) },
      onFailure = {
        if (it !is ResponseException) {
          return@fold Result.Error(UpdateUserProfileApiError.Unknown(it))
        }
        val error = runCatching { it.response.body<SolnobexEcomResponseErrorDto<ContactEmailErrorData>>() }.getOrNull()?.error
        if (error?.data == null) {
          // Only an error body that decodes with ContactEmailErrorData data counts as an invalid
          // contact email; any other failure, including a body with only a code or message,
          // becomes Unknown.
          return@fold Result.Error(UpdateUserProfileApiError.Unknown(it))
        }
        Result.Error(
          UpdateUserProfileApiError.InvalidContactEmail(
            error?.data
          )
        )
      }
    )
  }

  /**
   * Runs getProductMapi, then parses the returned data text with ProductParser; an empty string
   * gives the parser null, and a null parse result is thrown as IllegalArgumentException. The
   * outer runCatching catches that throw from inside flatMap, while onSuccess passes an Error from
   * getProductMapi through unchanged.
   */
  suspend fun getProductMapiPdp(productCode: String, options: List<GetProductOptions> = listOf(GetProductOptions.ProductDetailPage())): Result<OCCProduct, GeneralApiError> = runCatching {
    getProductMapi(productCode, options).flatMap {
      Result.Success(
        ProductParser.parse(
          it.takeIf { s -> s.isNotEmpty() }?.let { s ->
            IndiaJSONObject(s)
          }
        ) ?: throw IllegalArgumentException(
          "$tag_Mapi_GetProuduct?options=PRODUCT_DETAIL_PAGE response parse error"
        )
      )
    }
  }.fold(
    onSuccess = { it },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )

  /**
   * Returns only the baseOptions array of the product data and defaults to the VariantSelected
   * option; empty text and upstream errors flow the same way as in getProductMapiPdp.
   */
  suspend fun getProductMapiVariantSelected(productCode: String, options: List<GetProductOptions> = listOf(GetProductOptions.VariantSelected())): Result<IndiaJSONArray, GeneralApiError> = runCatching {
    getProductMapi(productCode, options).flatMap {
      Result.Success(
        it.takeIf { s -> s.isNotEmpty() }?.let { s ->
          IndiaJSONObject(s).getJSONArray("baseOptions")
        } ?: throw IllegalArgumentException(
          "$tag_Mapi_GetProuduct?options=VARIANT_FULL response parse error"
        )
      )
    }
  }.fold(
    onSuccess = { it },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )

  /**
   * Shared by both product calls: resolves the endpoint, sends the request and returns the data
   * object as text so each caller can rebuild it as an IndiaJSONObject. recentlyViewed defaults to
   * true and neither public caller overrides it.
   */
  private suspend fun getProductMapi(
    productCode: String,
    options: List<GetProductOptions>?,
    recentlyViewed: Boolean = true
  ): Result<String, GeneralApiError> = runCatching {
    // A null getProduct config entry or an empty resolved URL is thrown and reported through
    // GeneralApiError.from, with the message built from tag_Mapi_GetProuduct.
    val solnobexEcomGetProductFuLlUrl = HKTVLibHostConfig.SOLNOBEX_ECOM.getProduct ?: throw IllegalArgumentException(
      "endpoint not exist. -> $tag_Mapi_GetProuduct"
    )

    val urlString = HKTVLibHostConfig.getSolnobexEcomFullUrl(solnobexEcomGetProductFuLlUrl)
    if (urlString.isNullOrEmpty()) {
      throw IllegalArgumentException(
        "endpoint not exist. -> $tag_Mapi_GetProuduct on getSolnobexEcomFullUrl()"
      )
    }
    // The body is read as raw text and an empty body becomes null, which falls through to the
    // parse-error throw below.
    val json = occKtorClient.request {
      url(urlString)
      // The language comes from LanguageCodeUtils.getOCCLangCode here, not from
      // HKTVLib.getLanguage as in the other calls.
      parameter("lang", LanguageCodeUtils.getOCCLangCode())
      parameter("user_id", TokenUtils.getInstance().getOCCTokenPackage().occUserId)
      parameter("productCode", productCode)
      // recentlyViewed is sent only when true, so false omits the parameter instead of sending
      // recentlyViewed=false.
      if (recentlyViewed) {
        parameter("recentlyViewed", recentlyViewed)
      }
      if (!options.isNullOrEmpty()) {
        // The selected option values are applied through a second url call after the query
        // parameters, only when the list is non-null and non-empty; the PDP default, for instance,
        // contributes the optValue of a single ProductDetailPage option.
        url(ProductMapiOptionsParameters(options.map { it.optValue }))
      }
      method = HttpMethod.Get
    }.bodyAsText().takeIf { str -> str.isNotEmpty() }

    // only a "SUCCESS" status yields the "data" object as a string
    json?.let { raw ->
      Json.parseToJsonElement(raw).jsonObject.takeIf { root ->
        root["status"]?.jsonPrimitive?.content == "SUCCESS"
      }?.let { root ->
        root["data"]?.jsonObject
          .toString()
          .takeIf { s -> s.isNotEmpty() }
      }
    } ?: throw IllegalArgumentException(
      "$tag_Mapi_GetProuduct response parse error"
    )
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )

  suspend fun getRecoverCart(): Result<RecoverCartResponseDto, GeneralApiError> = runCatching {
    val recoverCartUrl = HKTVLibHostConfig.SOLNOBEX_ECOM.recoverCart ?: throw IllegalArgumentException(
      "endpoint not exist. -> Recover_Cart"
    )

    val urlString = HKTVLibHostConfig.getSolnobexEcomFullUrl(recoverCartUrl)
    if (urlString.isNullOrEmpty()) {
      throw IllegalArgumentException("endpoint not exist. -> Recover_Cart on getSolnobexEcomFullUrl()")
    }

    occKtorClient.request {
        url(urlString)
        // user_id is added only when the token package, its user id and a non-empty value are all
        // present; otherwise the request carries no user_id.
        TokenUtils.getInstance().getOCCTokenPackage()?.occUserId?.takeIf { id -> id.isNotEmpty() }?.let { id ->
          parameter("user_id", id)
        }
        // This is the only call in the class that sets a per-request timeout, using
        // RecoverCartRequestTimeout through Ktor's timeout settings.
        timeout(RecoverCartRequestTimeout)
        method = HttpMethod.Get
    }.body<RecoverCartResponseDto>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )

  /**
   * Same endpoint checks and optional user_id as getRecoverCart, but without the per-request
   * timeout and with a body typed to the succeeded custom-list structure.
   */
  suspend fun getRecoverCart2CustomList(): Result<RecoverCartAsCustomLisResponseDto<RecoverCartAsCustomListStructSucceed>, GeneralApiError> = runCatching {
    val recoverCartToCustomListUrl = HKTVLibHostConfig.SOLNOBEX_ECOM.recoverCartToCustomList ?: throw IllegalArgumentException(
      "endpoint not exist. -> recoverCartToCustomList"
    )

    val urlString = HKTVLibHostConfig.getSolnobexEcomFullUrl(recoverCartToCustomListUrl)
    if (urlString.isNullOrEmpty()) {
      throw IllegalArgumentException("endpoint not exist. -> recoverCartToCustomList on getSolnobexEcomFullUrl()")
    }

    occKtorClient.request {
      url(urlString)
      TokenUtils.getInstance().getOCCTokenPackage()?.occUserId?.takeIf { id -> id.isNotEmpty() }?.let { id ->
        parameter("user_id", id)
      }
      method = HttpMethod.Get
    }.body<RecoverCartAsCustomLisResponseDto<RecoverCartAsCustomListStructSucceed>>()
  }.fold(
    onSuccess = { Result.Success(it) },
    onFailure = { Result.Error(GeneralApiError.from(it)) }
  )

  /**
   * Shared by the FPS account edit and delete calls. UserService-0016 receives the code while
   * UserService-0022 receives the server message, e.g. code UserService-0022 with message m yields
   * EditFpsAccountLimitError(m); any other code yields UnknownExceptionError with the message.
   */
  private fun mapToEditFpsAccountError(
    errorCode: String?,
    errorMessage: String?,
  ) = when (errorCode) {
    "UserService-0016" -> EditFpsAccountError.EditAccountLimitReachError(errorCode)
    "UserService-0022" -> EditFpsAccountError.EditFpsAccountLimitError(errorMessage)
    else -> EditFpsAccountError.UnknownExceptionError(errorMessage)
  }

  /**
   * Maps withdrawal codes 0017 to 0020 and 0022 to typed errors; most receive the code, 0018 also
   * receives remainingAmount from the error data (null when data is absent), and 0022 plus
   * unmatched codes receive the message. UserService-0022 maps to an edit-limit error here too, as
   * in mapToEditFpsAccountError.
   */
  private fun mapToCashbackWithdrawalError(
    errorCode: String?,
    errorMessage: String?,
    errorData: CashbackWithdrawalErrorData? = null,
  ) = when (errorCode) {
    "UserService-0017" -> CashbackWithdrawalError.ExchangeRateChangedError(errorCode)
    "UserService-0018" -> CashbackWithdrawalError.ExceededMaxAmountError(errorCode, errorData?.remainingAmount)
    "UserService-0019" -> CashbackWithdrawalError.LessThanMinAmountError(errorCode)
    "UserService-0020" -> CashbackWithdrawalError.WithdrawalAmountInvalidError(errorCode)
    "UserService-0022" -> CashbackWithdrawalError.EditFpsAccountLimitError(errorMessage)
    else -> CashbackWithdrawalError.UnknownExceptionError(errorMessage)
  }

  /**
   * The when has no else branch, so adding a MallDollarStatus constant stops compilation until it
   * gets an API string here; each value is the lowercase form of its constant name.
   */
  private fun mapStatusToApiValue(status: MallDollarStatus): String = when (status) {
    MallDollarStatus.Entitled -> "entitled"
    MallDollarStatus.Availabled -> "availabled"
    MallDollarStatus.Invalid -> "invalid"
    MallDollarStatus.Deducted -> "deducted"
  }

  companion object {
    /**
     * Used only to build exception messages in the product calls; it never feeds into a URL.
     */
    private const val tag_Mapi_GetProuduct = "/mapi/get_product"
  }
}
