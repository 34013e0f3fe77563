/*
 * Wraps the community HTTP endpoints for product questions and answers, report reasons, review
 * status, reviews, user reactions and review reports behind suspend calls on one shared Ktor
 * client. Each method reads an endpoint path from HKTVLibHostConfig and rejects it when it is null
 * or empty. It then passes the path through getCommunityAPI, fills in any placeholder, adds query
 * parameters or a JSON body, and reads the reply. Every thrown exception, including the failed
 * require checks, is caught and returned as Result.Error, so callers branch on the Result instead
 * of catching. The methods keep no state between calls and need no call order.
 */
package com.talterio.android.hktvmall.bg.service

import android.net.Uri
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.UserActionsResponse
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.UserReaction
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.questionanswer.QAResponse
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.report.ReportReasonsResponse
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.report.ReportRequest
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review.ReviewStatus
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review.ReviewsResponse
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess

/**
 * Holds only the injected client, which must be able to turn these types to and from JSON. A
 * missing converter or a parse failure comes back as Result.Error, not as a crash.
 */
class CommunityService(
    private val communityClient: HttpClient
) {

    // Get product questions and answers
    suspend fun getProductQuestionAnswer(
        productCode: String,
        pageSize: Int,
        currentPage: Int,
        filterCode: String,
        sorts: String
    ): Result<QAResponse, GeneralApiError> {
        return try {
            // takeIf turns an empty configured path into null, so requireNotNull throws for both
            // null and empty. The catch below turns that into Result.Error before any request is
            // sent.
            val getUrl = requireNotNull(HKTVLibHostConfig.COMMUNITY_GET_PRODUCT_QUESTION_ANSWER?.takeIf { it.isNotEmpty() }) {
                "getProductQuestionAnswer() -> COMMUNITY_GET_PRODUCT_QUESTION_ANSWER is not found from config"
            }
            // Uri.encode percent-escapes the code, so a character such as / or ? cannot alter the
            // path once it replaces {{product_code}}. If the template has no placeholder, replace
            // leaves the URL unchanged.
            val code = Uri.encode(productCode)
            val requestUrl = HKTVLibHostConfig.getCommunityAPI(getUrl).replace("{{product_code}}", code)
            // pageSize and currentPage are sent exactly as given; no range check happens here.
            val response = communityClient.get(requestUrl) {
                // The language is read at call time, so a language switch applies from the next
                // request on.
                parameter("lang", HKTVLib.getLanguage().code)
                parameter("page_size", pageSize)
                parameter("filter_code", filterCode)
                parameter("sorts", sorts)
                parameter("current_page", currentPage)
            }.body<QAResponse>()
            Result.Success(response)
        } catch (t: Throwable) {
            // Network failures, body parsing failures and failed require or requireNotNull checks
            // all end here and are handed to GeneralApiError.from.
            Result.Error(GeneralApiError.from(t))
        }
    }

    // Get report reasons list
    suspend fun getReportReasons(): Result<ReportReasonsResponse, GeneralApiError> {
        return try {
            val getReportReasonsUrl = requireNotNull(HKTVLibHostConfig.COMMUNITY_GET_REPORT_REASONS?.takeIf { it.isNotEmpty() }) {
                "getReportReasons() -> COMMUNITY_GET_REPORT_REASONS is not found from config"
            }
            val response = communityClient.get(HKTVLibHostConfig.getCommunityAPI(getReportReasonsUrl)) {
                parameter("lang", HKTVLib.getLanguage().code)
            }.body<ReportReasonsResponse>()
            Result.Success(response)
        } catch (t: Throwable) {
            Result.Error(GeneralApiError.from(t))
        }
    }

    // Get product reviews status by given product code
    suspend fun getReviewStatus(productCode: String): Result<ReviewStatus, GeneralApiError> {
        return try {
            // This check runs before the config lookup, so an empty productCode returns
            // Result.Error without any network call.
            require(productCode.isNotEmpty()) { "getReviewStatus() -> productCode is empty" }
            val getUrl = requireNotNull(HKTVLibHostConfig.COMMUNITY_GET_REVIEW_STATUS_BY_PRODUCT?.takeIf { it.isNotEmpty() }) {
                "getReviewStatus() -> GET_REVIEW_STATUS_BY_PRODUCT is not found from config"
            }
            val code = Uri.encode(productCode)
            val requestUrl = HKTVLibHostConfig.getCommunityAPI(getUrl).replace("{{product_code}}", code)
            val status = communityClient.get(requestUrl) {
                parameter("lang", HKTVLib.getLanguage().code)
            }.body<ReviewStatus>()
            Result.Success(status)
        } catch (t: Throwable) {
            Result.Error(GeneralApiError.from(t))
        }
    }

    // Get product reviews by given product code
    suspend fun getReviews(
        productId: String,
        pageSize: Int,
        currentPage: Int,
        filterCode: String,
        includePrivateReview: Boolean
    ): Result<ReviewsResponse, GeneralApiError> {
        return try {
            require(productId.isNotEmpty()) { "getReviews() -> productId is empty" }
            val getUrl = requireNotNull(HKTVLibHostConfig.COMMUNITY_GET_REVIEW_WALL_BY_PRODUCT?.takeIf { it.isNotEmpty() }) {
                "getReviews() -> GET_REVIEW_WALL_BY_PRODUCT is not found from config"
            }
            val code = Uri.encode(productId)
            // productId fills the same {{product_code}} placeholder that the other product
            // endpoints use.
            val requestUrl = HKTVLibHostConfig.getCommunityAPI(getUrl).replace("{{product_code}}", code)
            val response = communityClient.get(requestUrl) {
                parameter("lang", HKTVLib.getLanguage().code)
                parameter("filter_code", filterCode)
                parameter("current_page", currentPage)
                parameter("page_size", pageSize)
                // The Boolean is sent as its text form, true or false.
                parameter("include_private_review", includePrivateReview)
            }.body<ReviewsResponse>()
            Result.Success(response)
        } catch (t: Throwable) {
            Result.Error(GeneralApiError.from(t))
        }
    }

    // Get user reactions to review IDs and data type
    suspend fun getUserReactions(
        reviewIds: List<String>,
        type: String
    ): Result<UserActionsResponse, GeneralApiError> {
        return try {
            // Both checks run before the config lookup, so empty inputs yield Result.Error without
            // a request.
            require(reviewIds.isNotEmpty()) { "getUserReactions() -> reviewIds is empty" }
            require(type.isNotEmpty()) { "getUserReactions() -> type is empty" }
            val getUrl = requireNotNull(HKTVLibHostConfig.COMMUNITY_USER_REACTIONS?.takeIf { it.isNotEmpty() }) {
                "getUserReactions() -> COMMUNITY_USER_REACTIONS is not found from config"
            }
            val response = communityClient.get(HKTVLibHostConfig.getCommunityAPI(getUrl)) {
                parameter("source", type)
                // Each id adds its own source_ids entry, repeating the key. For example, ids a and
                // b with type x give source=x&source_ids=a&source_ids=b. A duplicate id is sent
                // twice.
                reviewIds.forEach {
                    parameter("source_ids", it)
                }
            }.body<UserActionsResponse>()
            Result.Success(response)
        } catch (t: Throwable) {
            Result.Error(GeneralApiError.from(t))
        }
    }

    // Post user reaction to API
    suspend fun postReaction(
        reaction: UserReaction
    ): Result<UserReaction, GeneralApiError> {
        return try {
            // This is the same configured path as getUserReactions, which reads it with GET. This
            // method writes to it with POST.
            val getUrl = requireNotNull(HKTVLibHostConfig.COMMUNITY_USER_REACTIONS?.takeIf { it.isNotEmpty() }) {
                "postReaction() -> COMMUNITY_USER_REACTIONS is not found from config"
            }
            val host = HKTVLibHostConfig.getCommunityAPI(getUrl)
            val response = communityClient.post(host) { // POST
                contentType(ContentType.Application.Json)
                // The reaction is serialized as the JSON body. The result is the server's reply
                // parsed back into UserReaction, not the object that was passed in.
                setBody(reaction)
            }.body<UserReaction>()
            Result.Success(response)
        } catch (t: Throwable) {
            Result.Error(GeneralApiError.from(t))
        }
    }

    // Report the inappropriate review
    suspend fun reportInappropriateReview(reviewId: String, reason: String): Result<Boolean, GeneralApiError> {
        return try {
            val getUrl = requireNotNull(HKTVLibHostConfig.COMMUNITY_REPORT_INAPPROPRIATE_REVIEW?.takeIf { it.isNotEmpty() }) {
                "reportInappropriateReview() -> COMMUNITY_REPORT_INAPPROPRIATE_REVIEW is not found from config"
            }
            // reviewId replaces {{review_id}} exactly as given.
            val requestUrl = HKTVLibHostConfig.getCommunityAPI(getUrl).replace("{{review_id}}", reviewId)
            val response = communityClient.post(requestUrl) { // POST
                parameter("lang", HKTVLib.getLanguage().code)
                contentType(ContentType.Application.Json)
                // The reason string is wrapped in ReportRequest and sent as JSON, while lang still
                // travels as a query parameter.
                setBody(ReportRequest(reason))
            }
            // The response body is never read. Whenever a response is returned, the result is
            // Success(true) for a 2xx status and Success(false) for any other status. Only a
            // thrown exception becomes Result.Error.
            Result.Success(response.status.isSuccess())
        } catch (t: Throwable) {
            Result.Error(GeneralApiError.from(t))
        }
    }
}
