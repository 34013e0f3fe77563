package com.talterio.android.hktvmall.bg

import com.talterio.android.hktvlib.bg.network.OCCHttpRequest
import lq.m0_2

/**
 * Adds every identify header from OCCHttpRequest, with its key and value.
 */
val OccHeadersConfig: m0_2.() -> Unit = {
    OCCHttpRequest.getIdentifyHeaders().forEach { header ->
        l(header.key, header.value)
    }
}
