/*
 * Maps failed report calls to CommunityError variants by HTTP status. On 401 both handlers prefer
 * a maintenance exception parsed from the body over the raw ResponseException. The review handler
 * also maps 400 to a duplicate report whose message comes from the body.
 */
package com.talterio.android.hktvmall.bg.repository.product.error.resp

import com.talterio.android.hktvlib.bg.exception.HeaderErrorException
import com.talterio.android.hktvmall.bg.model.product.review.CommunityError
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode

/**
 * Maps a failed report call to a CommunityError; only status 401 is treated as unauthorized, every
 * other status becomes Unknown.
 */
suspend fun handleHybrisReportResp(callName: String, exception: ResponseException): CommunityError {
    // The tag is used only as the request name in the maintenance log line, for example
    // "report@ResponseException" for callName "report".
    val tag = "$callName@ResponseException"
    val response = exception.response

    return when (response.status) {
        HttpStatusCode.Unauthorized -> {
            val hybrisMaintenanceException = hybrisMaintenanceException(response, tag)
            CommunityError.Unauthorized(hybrisMaintenanceException ?: exception)
        }

        else -> CommunityError.Unknown(exception)
    }
}

/**
 * Same as handleHybrisReportResp, with status 400 also mapped to a duplicate report.
 */
suspend fun handleHybrisReportInappropriateReviewResp(
    callName: String,
    exception: ResponseException
): CommunityError {
    val tag = "$callName@ResponseException"
    val response = exception.response
    return when (response.status) {
        HttpStatusCode.Unauthorized -> {
            val hybrisMaintenanceException = hybrisMaintenanceException(response, tag)
            CommunityError.Unauthorized(hybrisMaintenanceException ?: exception)
        }

        HttpStatusCode.BadRequest -> {
            // A failure while reading the body is caught and becomes an empty string, so a 400
            // still yields DuplicateReport.
            val data = runCatching { response.bodyAsText() }.getOrDefault("")

            // When HeaderErrorException gives no errorMessage, the status description is used
            // instead.
            val defaultMessage = HeaderErrorException(
                response.status.value,
                data
            ).errorMessage ?: response.status.description

            CommunityError.DuplicateReport(IllegalStateException(defaultMessage))
        }

        else -> CommunityError.Unknown(exception)
    }
}
