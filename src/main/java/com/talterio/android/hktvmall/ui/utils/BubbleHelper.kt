/*
 * Reads the remote pop-up bubble settings from HKTVLibHostConfig to build bubble deep links,
 * convert the popup delay to milliseconds, test whether a parsed deep link targets the bubble's
 * game path, and read the background-load flag. Missing config fields fall back to null, zero or
 * false.
 */
package com.talterio.android.hktvmall.ui.utils

import android.text.TextUtils
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.BubbleData
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvlib.config.remote.PopUpBubble
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser

object BubbleHelper {
  fun assembleBubbleDeepLink(data: BubbleData?) : String? {
    val occScheme = HKTVLibHostConfig.OCC_SCHEME
    if (TextUtils.isEmpty(occScheme)) {
      return null
    }

    val occBaseUrl = (HKTVLibHostConfig.OCC_BASE_URL?.let {
      if (TextUtils.isEmpty(HKTVLibHostConfig.OCC_BASE_URL)) null
      else HKTVLibHostConfig.OCC_BASE_URL
    })?.let {
      if (it.endsWith("/")) {
        it.substring(0, it.length - 1)
      } else it
    }?.let {
      if (TextUtils.isEmpty(it)) null
      else it
    } ?: return null

    val path = data?.url
    if (TextUtils.isEmpty(path)) {
      return null
    }
    return "$occScheme$occBaseUrl$path"
  }

  /**
   * popupDelayTime is taken as seconds: 3 becomes 3000; no config or delay gives 0.
   */
  fun getDelayMillSecs() : Long {
    HKTVLibHostConfig.POP_UP_BUBBLE_CONFIG?.popupDelayTime?.let {
      return it * 1000L
    }
    return 0
  }

  fun isBubblePath(deeplinkParser: DeeplinkParser) : Boolean {
    val isServerFieldsAvailable = HKTVLibHostConfig.POP_UP_BUBBLE_CONFIG?.let {
      !TextUtils.isEmpty(it.gamePage) && !TextUtils.isEmpty(it.gamePath)
    } ?: false
    // Host and scheme match by substring containment in the configured values, and all four checks
    // must hold.
    val dlHostIsValid = HKTVLibHostConfig.OCC_BASE_URL
      .contains(deeplinkParser.domain)
    val dlSchemeIsValid = if (dlHostIsValid) HKTVLibHostConfig.OCC_SCHEME
      .contains(deeplinkParser.scheme) else false
    val dlPathHasAccessTokens = deeplinkParser.url?.let {
      !TextUtils.isEmpty(it) && it.contains(HKTVLibHostConfig.POP_UP_BUBBLE_CONFIG?.gamePath ?: "")
    } ?: false
    return isServerFieldsAvailable && dlHostIsValid && dlSchemeIsValid && dlPathHasAccessTokens
  }

  fun isLoadInBackground() : Boolean {
    return HKTVLibHostConfig.POP_UP_BUBBLE_CONFIG?.let {
      it.enableLoadInBackground ?: false
    } ?: false
  }
}
