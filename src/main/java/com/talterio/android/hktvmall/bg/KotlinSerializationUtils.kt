package com.talterio.android.hktvmall.bg

import kotlinx.serialization.json.Json

object KotlinSerializationUtils {

  /**
   * Shared Json configuration; reuse this instance rather than building one per call.
   */
  val defaultJson: Json = Json {
    h(true)
    g(false)
    f(true)
    e(true)
    i(true)
  }


}
