/*
 * Wraps an HTTP failure, putting the URL and status code in the message.
 */
package com.talterio.android.hktvmall.ui.utils

internal class CrashlyticsHttpException(val url: String, val code: Int, override val cause: Throwable)
  : Exception("HttpException: $url, code: $code", cause)
