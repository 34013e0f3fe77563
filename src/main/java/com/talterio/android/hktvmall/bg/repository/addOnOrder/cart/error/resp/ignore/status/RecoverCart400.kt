/*
 * Maps a ResponseException from a recover-cart call into a RecoverCartError.
 * handleCartRecoverRespEx first checks the body for a maintenance error. It then sends a 401 to
 * Unauthorized with the status code and either that exception or the original one. Other statuses
 * go to parseErrorRecoverCartIgnoreStatusCode, which decodes the body as RecoverCartResponseDto
 * and passes its errors list to errorRecoverCartDtoTransfer; a null result becomes Unknown.
 */
package com.talterio.android.hktvmall.bg.repository.addOnOrder.cart.error.resp.ignore.status

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.model.cart.recover.RecoverCartError
import com.talterio.android.hktvmall.bg.model.cart.recover.RecoverCartResponseDto
import com.talterio.android.hktvmall.bg.model.cart.recover.errorRecoverCartDtoTransfer
import com.talterio.android.hktvmall.bg.repository.addOnOrder.cart.error.resp.hybrisMaintenanceException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

private const val TAG = "RecoverCart400"

internal suspend fun handleCartRecoverRespEx(source: String, ex: ResponseException): RecoverCartError {

    val errorCode = source + "@ResponseException"

    val response = ex.response
    // This runs before the status branch, so the maintenance check applies to every status, not
    // only 401.
    val hybrisMaintenanceException = response.hybrisMaintenanceException(errorCode)

    return if (response.status == HttpStatusCode.Unauthorized) {
        LogUtils.d(TAG, "$errorCode -> statusCode:${response.status}")
        RecoverCartError.Unauthorized(
            statusCode = response.status,
            error = hybrisMaintenanceException ?: ex
        )
    } else {
        ex.parseErrorRecoverCartIgnoreStatusCode()
    }
}

private fun String?.parseApiMessage2Recover(): RecoverCartResponseDto? {
    return try {
        this?.let { Json.decodeFromString<RecoverCartResponseDto>(it) }
    } catch (e: Throwable) {
        null
    }
}

private suspend fun ResponseException.parseErrorRecoverCartIgnoreStatusCode(): RecoverCartError {
    val response = this.response
    val errorCode = "parseErrorRecoverCartIgnoreStatusCode()"
    val errorBody = response.bodyAsText().parseApiMessage2Recover()
    val hybrisMaintenanceException = response.hybrisMaintenanceException(errorCode)
    // A body that is missing or unparsable, or that has no errors field, becomes an empty list, so
    // the transfer always receives a non-null list.
    return errorRecoverCartDtoTransfer(errorBody?.errors.orEmpty())
        ?: run {
            LogUtils.d(TAG, "${errorCode}_else -> statusCode:${response.status}")
            // The fallback error is the maintenance exception if one was found, otherwise an
            // IllegalArgumentException naming this function.
            return RecoverCartError.Unknown(hybrisMaintenanceException ?: IllegalArgumentException("$errorCode ->  error.message not hit RecoverCartAsCustomList"))
        }
}
