/*
 * CrashlyticsManager that just prints each message, exception or user id to standard output.
 */
package com.talterio.android.hktvmall.ui.utils

class CrashlyticsManagerFake : CrashlyticsManager {
  override fun log(message: String) {
    println(message)
  }

  override fun logException(throwable: Throwable) {
    println(throwable.toString())
  }

  override fun setUserId(userId: String) {
    println(userId)
  }
}
