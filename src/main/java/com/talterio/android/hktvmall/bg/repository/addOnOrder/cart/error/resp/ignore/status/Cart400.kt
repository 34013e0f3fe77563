/*
 * Maps a ResponseException from a cart call into a GetCartError. handleCartRespEx is the entry
 * point: a 401 becomes Unauthorized, carrying a maintenance exception when the body matches one
 * and otherwise the original exception. Every other status goes to
 * parseErrorCartRespErrorIgnoreStatusCode, which decodes the body as GetCartErrorResponseDto and
 * passes it, with any maintenance exception, to errorCartDtoTransfer. When that transfer yields
 * null, the result is Unknown.
 */
package com.talterio.android.hktvmall.bg.repository.addOnOrder.cart.error.resp.ignore.status

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.model.cart.get.GetCartError
import com.talterio.android.hktvmall.bg.model.cart.get.GetCartErrorResponseDto
import com.talterio.android.hktvmall.bg.model.cart.get.errorCartDtoTransfer
import com.talterio.android.hktvmall.bg.repository.addOnOrder.cart.error.resp.hybrisMaintenanceException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

private const val TAG = "Cart400"

internal suspend fun handleCartRespEx(source: String, ex: ResponseException): GetCartError {

    // Log label for the maintenance check; for example, source "getCart" gives
    // "getCart@ResponseException".
    val errorCode = source + "@ResponseException"

    val response = ex.response
    return if (response.status == HttpStatusCode.Unauthorized) {
        GetCartError.Unauthorized(response.hybrisMaintenanceException(errorCode) ?: ex)
    } else {
        ex.parseErrorCartRespErrorIgnoreStatusCode()
    }
}

/**
 * A null body or any decode failure returns null, so malformed JSON never throws from here.
 */
private fun String?.parseApiMessage(): GetCartErrorResponseDto? {
    return try {
        this?.let { Json.decodeFromString<GetCartErrorResponseDto>(it) }
    } catch (e: Throwable) {
        null
    }
}


private suspend fun ResponseException.parseErrorCartRespErrorIgnoreStatusCode(): GetCartError {

    val response = this.response
    val errorCode = "parseErrorCartRespErrorIgnoreStatusCode()"
    val errorBody = response.bodyAsText().parseApiMessage()
    val hybrisMaintenanceException = response.hybrisMaintenanceException(errorCode)
    return errorBody.errorCartDtoTransfer(hybrisMaintenanceException, this) ?: run {
        LogUtils.d(TAG, "${errorCode}_else -> statusCode:${response.status}")
        GetCartError.Unknown(hybrisMaintenanceException ?: this)
    }
}
