/*
 * Turns an HTTP error response into a HybrisMaintenanceException when OCCExceptionHandler
 * recognises its body text as a maintenance error, logging the body under errorType; otherwise it
 * returns null, so callers can use the elvis operator to fall back to their own exception.
 */
package com.talterio.android.hktvmall.bg.repository.addOnOrder.cart.error.resp

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

private const val TAG = "Cart400"

suspend fun HttpResponse.hybrisMaintenanceException(errorType: String): HybrisMaintenanceException? {
    val body = bodyAsText()
    return if (OCCExceptionHandler.isHybrisMaintenanceException(body)) {
        LogUtils.d(TAG, "$errorType HybrisException -> $body")
        HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(body))
    } else {
        null
    }
}
