/*
 * Holds one shared Json setup that tolerates unknown keys and lenient input and writes default
 * values.
 */
package com.talterio.android.hktvmall.bg

import kotlinx.serialization.json.Json

object KotlinSerializationUtils {

  val defaultJson: Json = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
    isLenient = true
    coerceInputValues = true
    encodeDefaults = true
  }


}
