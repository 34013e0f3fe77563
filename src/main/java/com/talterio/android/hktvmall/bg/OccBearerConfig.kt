/*
 * Supplies Ktor bearer tokens from the OCC token package held by TokenUtils. A load reads the
 * current access and refresh tokens. A refresh registers a TokenUtils listener, calls
 * handleOCCTokenError, and suspends until a token change or failure event arrives. It throws if a
 * failure event closes the flow or if the connect timeout passes with no emission.
 */
package com.talterio.android.hktvmall.bg

import com.talterio.android.hktvlib.bg.network.HttpClient
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import io.ktor.client.plugins.auth.providers.BearerAuthConfig
import io.ktor.client.plugins.auth.providers.BearerTokens
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.timeout

@OptIn(FlowPreview::class)
val OccBearerConfig: BearerAuthConfig.() -> Unit = {
    loadTokens {
        getBearerTokensFromTokenUtils()
    }
    refreshTokens {
        val ktorTokenUtils = TokenUtils.getInstance()
        // Asks TokenUtils for a new token and waits for its listener to report the outcome
        callbackFlow {
            val listener = object : TokenUtils.Listener {
                override fun onOCCTokenChanged() {
                    // Reads the package again after a change; the value is null when either token
                    // is missing, and first() returns that null as the refresh result.
                    this@callbackFlow.trySendBlocking(getBearerTokensFromTokenUtils())
                }

                override fun onOTTTokenChanged() {
                }

                override fun onAutoLogin() {
                }

                override fun onAutoLoginSuccess() {
                }

                override fun onAutoLoginFail() {
                    this@callbackFlow.close(IllegalStateException("auto login fail received on refresh token"))
                }

                override fun onOCCTokenError() {
                    this@callbackFlow.close(IllegalStateException("occ token error received on refresh token"))
                }

                override fun onOTTTokenError() {
                }

                override fun onForceLogoutUser() {
                    this@callbackFlow.close(IllegalStateException("force logout user received on refresh token"))
                }
            }
            TokenUtils.addListener(listener)
            // The listener is registered before this call so that an event raised during the call
            // still reaches it.
            ktorTokenUtils.handleOCCTokenError()
            // Runs whenever the flow ends: first() cancelling after one value, the timeout, or a
            // close with an exception. The listener is therefore removed in every case.
            awaitClose {
                TokenUtils.removeListener(listener)
            }
        }.timeout(HttpClient.DEFAULT_CONNECT_TIMEOUT_IN_SEC.toLong().toDuration(DurationUnit.SECONDS)).first()
    }
}

/**
 * Both tokens must be present; a null package, or one missing either token, yields null.
 */
private fun getBearerTokensFromTokenUtils(): BearerTokens? {
    val accessToken = TokenUtils.getInstance().occTokenPackage?.occToken
    val refreshToken = TokenUtils.getInstance().occTokenPackage?.occRefreshToken
    return if (accessToken != null && refreshToken != null) {
        BearerTokens(
            accessToken, refreshToken
        )
    } else null
}
