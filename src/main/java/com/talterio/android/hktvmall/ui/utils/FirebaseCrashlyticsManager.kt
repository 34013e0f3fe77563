/*
 * Forwards app logs and errors to Firebase Crashlytics and echoes each one to the local log. It
 * also exposes a default instance to Compose through a static composition local. Ktor response
 * errors are rewrapped before they are recorded, so the report carries the request URL and HTTP
 * status code along with the original exception.
 */
package com.talterio.android.hktvmall.ui.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import androidx.compose.runtime.staticCompositionLocalOf
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.request
import kotlinx.coroutines.runBlocking

class FirebaseCrashlyticsManager : CrashlyticsManager {

    companion object {
        private const val LOG_TAG = "FirebaseCrashlyticsManager"
    }

    override fun log(message: String) {
        LogUtils.d(LOG_TAG, message)
        FirebaseCrashlytics.getInstance().log(message)
    }

    override fun logException(throwable: Throwable) {
        LogUtils.e(LOG_TAG, throwable.toString())
        if (throwable is ResponseException) {
            FirebaseCrashlytics.getInstance().recordException(runBlocking { convertToCrashlyticsHttpException(throwable) })
        } else {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }

    override fun setUserId(userId: String) {
        FirebaseCrashlytics.getInstance().setUserId(userId)
    }
}

/**
 * Builds the report from the full request URL, the numeric status (for example 404) and the
 * original exception, which is kept as the cause-like third argument.
 */
private fun convertToCrashlyticsHttpException(exception: ResponseException): CrashlyticsHttpException =
    CrashlyticsHttpException(exception.response.request.url.toString(), exception.response.status.value, exception)

/**
 * Because this is a static composition local, reads are not tracked, and providing a different
 * manager recomposes the whole subtree beneath it. When no value is provided, the factory creates
 * a fresh manager.
 */
val LocalFirebaseCrashlyticsManager =
    staticCompositionLocalOf { FirebaseCrashlyticsManager() }
