/*
 * Turns a KWS response body into its results list. It checks for a maintenance response first,
 * then null parsing, then an error code inside the body, and throws for each failure instead of
 * returning it.
 */
package com.talterio.android.hktvmall.bg.service

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException
import com.talterio.android.hktvlib.bg.objects.kws.KWSResponse
import com.talterio.android.hktvlib.bg.objects.kws.KWSResults
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils

internal fun parseKwsResults(responseText: String?): List<KWSResults>? {
    if (OCCExceptionHandler.isHybrisMaintenanceException(responseText)) {
        throw HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(responseText))
    }

    // Gson returns null for a null or empty body, and requireNotNull then throws
    // IllegalArgumentException.
    val response = GsonUtils.get().fromJson(responseText, KWSResponse::class.java) as KWSResponse?
    requireNotNull(response) { "KWS Response parsing resulted in null" }

    // Only 400 or 500 with a non-blank message throws; a 500 with a blank message falls through
    // and returns its results, which may be null.
    if ((response.code == 400 || response.code == 500) && response.message.isNotBlank()) {
        throw Exception("KWS API Error [Code: ${response.code}]: ${response.message}")
    }

    return response.results
}
