/*
 * Builds a new lenient Json instance on each call that writes defaults and explicit nulls.
 */
package com.talterio.android.hktvmall.main

import kotlinx.serialization.json.Json

object JsonCreator {

    fun defaultJson(): Json = Json {
        explicitNulls = true
        encodeDefaults = true
        isLenient = true
        coerceInputValues = true
    }
}
