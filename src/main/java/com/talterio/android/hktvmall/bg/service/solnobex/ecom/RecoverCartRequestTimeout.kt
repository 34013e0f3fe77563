/*
 * Sets the request timeout of an HTTP request to 60000 milliseconds, which is one minute, and
 * leaves the other timeout settings as they were.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom

import io.ktor.client.plugins.HttpTimeoutConfig

/**
 * A stateless singleton, so every caller shares the same instance and always passes 60000 to g.
 */
internal object RecoverCartRequestTimeout : (HttpTimeoutConfig) -> Unit {
    override fun invoke(timeout: HttpTimeoutConfig) {
        timeout.requestTimeoutMillis = 60000
    }
}
