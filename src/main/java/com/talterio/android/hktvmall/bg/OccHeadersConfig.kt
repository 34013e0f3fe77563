/*
 * Appends every identify header from OCCHttpRequest to a Ktor headers builder.
 */
package com.talterio.android.hktvmall.bg

import com.talterio.android.hktvlib.bg.network.OCCHttpRequest
import io.ktor.http.HeadersBuilder

val OccHeadersConfig: HeadersBuilder.() -> Unit = {
    OCCHttpRequest.getIdentifyHeaders().forEach { header ->
        append(header.key, header.value)
    }
}
