/*
 * Sets lenient JSON handling: unknown keys ignored, invalid values coerced, defaults encoded,
 * nulls omitted.
 */
package com.talterio.android.hktvmall.bg

import kotlinx.serialization.json.JsonBuilder

val OccJsonConfig: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true
    explicitNulls = false
    coerceInputValues = true
    encodeDefaults = true
    isLenient = true
}
