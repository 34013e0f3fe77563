/*
 * Wraps each community endpoint of CommunityService (questions and answers, report reasons, review
 * status, reviews, user reactions, posting a reaction, reporting a review) in one suspend method
 * that converts the service's failure into a CommunityError. Every method follows one path: await
 * the service's Result, return a Success object unchanged, and otherwise take the cause out of the
 * GeneralApiError. A ResponseException cause goes to a shared handler along with a label naming
 * the call, and any other cause becomes CommunityError.Unknown. The class keeps no state between
 * calls, so the methods can be called in any order.
 */
package com.talterio.android.hktvmall.bg.repository.product

import io.ktor.client.plugins.ResponseException
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.UserActionsResponse
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.UserReaction
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.questionanswer.QAResponse
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.report.ReportReasonsResponse
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review.ReviewStatus
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review.ReviewsResponse
import com.talterio.android.hktvmall.bg.model.product.review.CommunityError
import com.talterio.android.hktvmall.bg.repository.product.error.resp.handleHybrisReportInappropriateReviewResp
import com.talterio.android.hktvmall.bg.repository.product.error.resp.handleHybrisReportResp
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.CommunityService

// Each call passes success through; a failure's cause is mapped to a CommunityError
class CommunityRepository constructor(
    private val communityService: CommunityService
) {
    /**
     * Forwards all five arguments to the service unchanged, including the defaults of zero page
     * size and empty sort and query, so how those defaults are read is up to the service. On
     * failure it labels the error "getProductQuestions()", not the method's own name.
     */
    suspend fun getProductQuestionAnswer(
        productCode: String,
        page: Int,
        pageSize: Int = 0,
        sort: String = "",
        query: String = ""
    ): Result<QAResponse, CommunityError>
        = when (val result = communityService.getProductQuestionAnswer(productCode, page, pageSize, sort, query)) {
            is Result.Success -> result
            is Result.Error -> {
                // The error is required to be a GeneralApiError; any other error type makes this
                // cast throw ClassCastException instead of producing a Result.Error.
                val cause = (result.error as GeneralApiError).cause
                // A ResponseException cause goes to the shared handler tagged with this call's name; every other
                // cause, including null, becomes CommunityError.Unknown carrying the raw cause.
                Result.Error(
                    if (cause is ResponseException) handleHybrisReportResp("getProductQuestions()", cause)
                    else CommunityError.Unknown(cause)
                )
            }
        }


    /**
     * Takes no input, so the only difference from the other methods is the service call and the
     * "getReportReasons()" label given to the handler.
     */
    suspend fun getReportReasons(): Result<ReportReasonsResponse, CommunityError>
        = when (val result = communityService.getReportReasons()) {
            is Result.Success -> result
            is Result.Error -> {
                val cause = (result.error as GeneralApiError).cause
                Result.Error(
                    if (cause is ResponseException) handleHybrisReportResp("getReportReasons()", cause)
                    else CommunityError.Unknown(cause)
                )
            }
        }


    /**
     * Takes only the product code; a failure carrying a ResponseException is labelled
     * "getReviewStatus()".
     */
    suspend fun getReviewStatus(productCode: String): Result<ReviewStatus, CommunityError>
        = when (val result = communityService.getReviewStatus(productCode)) {
            is Result.Success -> result
            is Result.Error -> {
                val cause = (result.error as GeneralApiError).cause
                Result.Error(
                    if (cause is ResponseException) handleHybrisReportResp("getReviewStatus()", cause)
                    else CommunityError.Unknown(cause)
                )
            }
        }

    /**
     * Defaults to sort "all", unfiltered and a page size of zero, and all of these are forwarded
     * as given. For example, getReviews(code, 1) asks the service for page 1 with sort "all" and
     * filtered false.
     */
    suspend fun getReviews(productCode: String, page: Int, pageSize: Int = 0, sort: String = "all", filtered: Boolean = false): Result<ReviewsResponse, CommunityError>
        = when (val result = communityService.getReviews(productCode, page, pageSize, sort, filtered)) {
            is Result.Success -> result
            is Result.Error -> {
                val cause = (result.error as GeneralApiError).cause
                Result.Error(
                    if (cause is ResponseException) handleHybrisReportResp("getReviews()", cause)
                    else CommunityError.Unknown(cause)
                )
            }
        }

    /**
     * Sends every review id in one service call together with the user id, so a single failure
     * covers the whole list and produces one error.
     */
    suspend fun getUserReactions(reviewIds: List<String>, userId: String): Result<UserActionsResponse, CommunityError>
        = when (val result = communityService.getUserReactions(reviewIds, userId)) {
            is Result.Success -> result
            is Result.Error -> {
                val cause = (result.error as GeneralApiError).cause
                Result.Error(
                    if (cause is ResponseException) handleHybrisReportResp("getUserReactions()", cause)
                    else CommunityError.Unknown(cause)
                )
            }
        }


    /**
     * On success it returns the UserReaction from the service's response, which is not necessarily
     * the object that was passed in.
     */
    suspend fun postReaction(reaction: UserReaction): Result<UserReaction, CommunityError>
        = when (val result = communityService.postReaction(reaction)) {
            is Result.Success -> result
            is Result.Error -> {
                val cause = (result.error as GeneralApiError).cause
                Result.Error(
                    if (cause is ResponseException) handleHybrisReportResp("postReaction()", cause)
                    else CommunityError.Unknown(cause)
                )
            }
        }


    /**
     * This is the only method that uses handleHybrisReportInappropriateReviewResp rather than
     * handleHybrisReportResp, and its label has no trailing parentheses. The Boolean on success is
     * passed through as the service returned it.
     */
    suspend fun reportInappropriateReview(reviewId: String, reason: String): Result<Boolean, CommunityError>
            = when (val result = communityService.reportInappropriateReview(reviewId, reason)) {
        is Result.Success -> result
        is Result.Error -> {
            val cause = (result.error as GeneralApiError).cause
            Result.Error(
                if (cause is ResponseException) handleHybrisReportInappropriateReviewResp("reportInappropriateReview", cause)
                else CommunityError.Unknown(cause)
            )
        }
    }

    companion object {

        private const val TAG = "CommunityRepository"

    }
}
