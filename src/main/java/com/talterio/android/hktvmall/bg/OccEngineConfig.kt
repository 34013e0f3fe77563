/*
 * Applies OccOkHttpConfig through defaultOkHttpConfig to the OkHttp engine.
 */
package com.talterio.android.hktvmall.bg

import io.ktor.client.engine.okhttp.OkHttpConfig

val OccEngineConfig: OkHttpConfig.() -> Unit = {
    defaultOkHttpConfig(OccOkHttpConfig)
}
