package com.talterio.android.hktvmall.bg.model.cart.recover

import com.talterio.android.hktvmall.ui.viewmodel.cart.CartPageError
import io.ktor.http.HttpStatusCode

/**
 * Why recovering a broken cart failed: AsCustomList when the server could not recover it and the
 * items are to be kept as a custom list instead, or the call failed (time-out, 401, other).
 */
sealed interface RecoverCartError : CartPageError {

    /**
     * No cause is carried; every instance is the same object.
     */
    data object AsCustomList : RecoverCartError

    data class TimeOut(val throwable: Throwable) : RecoverCartError

    /**
     * Keeps the HTTP status together with the failure behind it.
     */
    data class Unauthorized(
        val statusCode: HttpStatusCode,
        val error: Throwable
    ) : RecoverCartError

    data class Unknown(val throwable: Throwable) : RecoverCartError
}
