package com.talterio.android.hktvmall.bg.service.solnobex

import io.ktor.client.HttpClient

/**
 * The recommendation service of the personalization platform, on the shared ktor client; the
 * product repository keeps it beside the personalization service.
 */
class RecommService(private val client: HttpClient)
