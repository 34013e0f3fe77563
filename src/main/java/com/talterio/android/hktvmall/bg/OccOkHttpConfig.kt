package com.talterio.android.hktvmall.bg

import io.ktor.http.headers
import okhttp3.OkHttpClient

/**
 * Applies OccHeadersConfig to every request of the OkHttp builder for the OCC client.
 */
val OccOkHttpConfig: OkHttpClient.Builder.() -> Unit = {
    addInterceptor { chain ->
        val request = chain.request().newBuilder()
        headers(OccHeadersConfig).forEach { key, values ->
            values.forEach { request.header(key, it) }
        }
        chain.proceed(request.build())
    }
}
