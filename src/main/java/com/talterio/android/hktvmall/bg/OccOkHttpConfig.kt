package com.talterio.android.hktvmall.bg

import okhttp3.OkHttpClient

/**
 * Applies OccHeadersConfig to the OkHttp builder for the OCC client.
 */
val OccOkHttpConfig: OkHttpClient.Builder.() -> Unit = {
    lq.o0_2.a(OccHeadersConfig)
}
