/*
 * Turns an error response into a HybrisMaintenanceException when OCCExceptionHandler recognises
 * its body as a maintenance error, and returns null otherwise so callers keep their own exception.
 */
package com.talterio.android.hktvmall.bg.repository.product.error.resp

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

private const val TAG = "hybrisEx_mapiSku"

suspend fun hybrisMaintenanceException(
    response: HttpResponse,
    requestName: String
): HybrisMaintenanceException? {
    val body = response.bodyAsText()
    // takeIf keeps the body only when the check passes, so any other body gives null and skips
    // logging and wrapping.
    val errorJson = body.takeIf(OCCExceptionHandler::isHybrisMaintenanceException)

    return errorJson?.let {
        LogUtils.d(
            TAG,
            "$requestName HybrisException -> $body"
        )
        HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(it))
    }
}
