package com.talterio.android.hktvmall.bg

import io.ktor.http.headers
import okhttp3.OkHttpClient

/**
 * Applies OccHeadersConfig to the OkHttp builder for the OCC client.
 */
val OccOkHttpConfig: OkHttpClient.Builder.() -> Unit = {
    headers(OccHeadersConfig)
}
