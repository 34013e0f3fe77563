/*
 * Converts a Ktor ResponseException from a cart-recovery call into a FallbackCartError. The public
 * entry checks the HTTP status first: a 401 returns at once, and any other status goes to the
 * private parser. The parser decodes the response body into a RecoverCartAsCustomLisResponseDto
 * and passes its error list to errorRecoverCartAsListDtoTransfer. Both paths compute
 * hybrisMaintenanceException from the response and prefer it over their own fallback throwable
 * when it is non-null.
 */
package com.talterio.android.hktvmall.bg.repository.addOnOrder.cart.error.resp.ignore.status

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist.FallbackCartError
import com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist.RecoverCartAsCustomLisResponseDto
import com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist.RecoverCartAsCustomListStructSucceed
import com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist.errorRecoverCartAsListDtoTransfer
import com.talterio.android.hktvmall.bg.repository.addOnOrder.cart.error.resp.hybrisMaintenanceException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.json.Json

private const val TAG = "RecoverCart2List400"


/**
 * Maps a failed cart-recovery response to a [FallbackCartError]:
 * - HTTP 401 becomes [FallbackCartError.Unauthorized]
 * - anything else is parsed from the error body of the response
 */
suspend fun handleCartRecoverAsMyListRespEx(
    msg: String,
    cause: ResponseException,
): FallbackCartError {
    val exception = cause
    val response = cause.response
    // This runs before the status check, so a 401 result can also carry the maintenance exception
    // instead of the raw ResponseException.
    val hybrisEx = response.hybrisMaintenanceException(msg + "@ResponseException")

    val httpDefaultIgnoreStatusCode = response.status
    if (httpDefaultIgnoreStatusCode == HttpStatusCode.Unauthorized) {
        LogUtils.d(TAG, "$msg -> statusCode:$httpDefaultIgnoreStatusCode")

        return FallbackCartError.Unauthorized(
            statusCode = httpDefaultIgnoreStatusCode,
            throwable = hybrisEx ?: exception
        )
    }

    // Otherwise map the error list of the response body to a fallback error
    return parseErrorRecoverCart2CustomListIgnoreStatusCode(cause)
}

private suspend fun parseErrorRecoverCart2CustomListIgnoreStatusCode(
    cause: ResponseException,
): FallbackCartError {
    val response = cause.response

    val msg = "parseErrorRecoverCart2CustomListIgnoreStatusCode()"
    // Any failure to read or decode the body becomes a null dto, so the parser goes on with an
    // empty error list instead of throwing.
    val dto = runCatching {
        val bodyRaw = response.bodyAsText()

        Json.decodeFromString(
            deserializer = RecoverCartAsCustomLisResponseDto.serializer(
                RecoverCartAsCustomListStructSucceed.serializer()
            ),
            string = bodyRaw
        )
    }.getOrNull()
    val hybrisException = response.hybrisMaintenanceException(msg)

    // A non-null result means one of the body's errors was recognised, and that mapped error is
    // returned.
    errorRecoverCartAsListDtoTransfer(dto?.errors ?: emptyList())?.let { return it }

    LogUtils.d(TAG, "${msg}_else -> statusCode:${response.status}")

    // When no body error is recognised, the result is Unknown. It carries the maintenance
    // exception if present, and otherwise a descriptive IllegalArgumentException.
    return FallbackCartError.Unknown(
        hybrisException ?: IllegalArgumentException("$msg ->  error.message not hit EndOfRecoverCart2CustomList")
    )
}
