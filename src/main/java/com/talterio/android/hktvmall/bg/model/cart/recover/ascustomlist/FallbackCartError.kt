/*
 * Failure outcomes of the fallback-to-custom-list step: one fixed end-of-flow case, plus cases
 * that carry the causing throwable, with Unauthorized also keeping the HTTP status.
 */
package com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist

import io.ktor.http.HttpStatusCode

sealed interface FallbackCartError : RecoverCartAsCustomListSpec {

    data object EndRecoverFlow : FallbackCartError

    data class Unauthorized(
        val statusCode: HttpStatusCode,
        val throwable: Throwable
    ) : FallbackCartError

    data class TimeOut(val throwable: Throwable) : FallbackCartError

    data class Unknown(val throwable: Throwable) : FallbackCartError
}
