/*
 * Shared live-show answer fields; isSuccess needs status exactly SUCCESS, case-sensitive, so null
 * fails.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow.model

import android.text.TextUtils

interface BaseLiveShowResponseDto {

  val status: String?

  val message: String?

  val isSuccess: Boolean
    get() = TextUtils.equals("SUCCESS", status)
}
