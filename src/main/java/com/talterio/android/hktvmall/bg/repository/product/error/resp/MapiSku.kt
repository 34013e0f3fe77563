/*
 * Maps a Ktor ResponseException from a product SKU request to a GetProductError variant. A 401
 * status returns Unauthorized without reading the body. Any other status reads the body text to
 * test for a not-found message, then, only when usePbi is true, for a PBI error payload, and
 * otherwise gives Unknown. Wherever hybrisMaintenanceException returns non-null, that exception
 * replaces the default cause, except in the PBI branch.
 */
package com.talterio.android.hktvmall.bg.repository.product.error.resp

import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException
import com.talterio.android.hktvlib.bg.exception.PBIProductException
import com.talterio.android.hktvlib.bg.exception.ProductNotFoundException
import com.talterio.android.hktvmall.bg.model.product.mapi.GetProductError
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

private const val TAG = "MapiSku-ErrorHandle"
private const val PBI_PRODUCT_ERROR = "PBIProductError"

suspend fun handleMapiSkuRespEx(
    from: String,
    exception: ResponseException,
    usePbi: Boolean = false,
): GetProductError {
    val resp = exception.response
    val location = "$from@ResponseException"
    // The cause is the maintenance exception when one is found, else the original exception.
    if (resp.status == HttpStatusCode.Unauthorized) {
        val ex = hybrisMaintenanceException(resp, location)
        return GetProductError.Unauthorized(ex ?: exception)
    }
    return parseErrorMapiSkuResp(exception, usePbi)
}

@Suppress("SpellCheckingInspection")
private suspend fun isProductNotFoundException(exception: ResponseException): Boolean {
    return exception.response.bodyAsText().let {
        // Both fragments may appear anywhere and in either order, so "not found ... Product with
        // code" also matches.
        it.contains("Product with code") && it.contains("not found")
    }
}

private suspend fun assemblePBISkuException(exception: ResponseException): PBIProductException? {
    val resp = exception
        .response
        .bodyAsText()
        .takeIf { it.contains(PBI_PRODUCT_ERROR) } ?: return null

    // Malformed or unexpected JSON yields null instead of throwing.
    val pbiError = runCatching {
        Json.decodeFromString<PbiErrorResp>(resp)
    }.getOrNull()

    return pbiError
        ?.errors
        ?.firstOrNull { !it.message.isNullOrEmpty() && !it.type.isNullOrEmpty() && it.type.contains(PBI_PRODUCT_ERROR) }
        ?.let { PBIProductException(it.type, it.message) }
}

private suspend fun parseErrorMapiSkuResp(
    exception: ResponseException,
    usePbi: Boolean,
): GetProductError {
    val location = "parseErrorMapiSkuResp()"
    val resp = exception.response
    val hybrisEx = hybrisMaintenanceException(resp, location)
    // The not-found check runs first, so a body that matches both cases maps to SkuNotFound, not
    // PBI.
    return if (isProductNotFoundException(exception)) {
        GetProductError.SkuNotFound(hybrisEx ?: ProductNotFoundException(exception.message))
    } else {
        val pbiEx = if (usePbi) assemblePBISkuException(exception) else null
        if (pbiEx != null) {
            GetProductError.PBI(pbiEx)
        } else {
            GetProductError.Unknown(hybrisEx ?: exception)
        }
    }
}
