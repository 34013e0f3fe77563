package com.talterio.android.hktvmall.bg

import com.talterio.android.hktvlib.bg.network.HttpClient
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.bg.utils.JWTUtils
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

/**
 * Bearer auth for the Koc client. The token is the KOC JWT (JWTUtils), but the refresh is still
 * driven by TokenUtils OCC events.
 */
@OptIn(FlowPreview::class)
val KocBearerConfig: BearerAuthConfig.() -> Unit = {
    loadTokens {
        getBearerTokensFromTokenUtils()
    }
    refreshTokens {
        val ktorTokenUtils = TokenUtils.getInstance()
        // Asks TokenUtils for a new token and waits for its listener to report the outcome
        callbackFlow {
            val listener = object : TokenUtils.Listener {
                override fun onOCCTokenChanged() {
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
            // The listener is registered before the refresh is triggered, so a change reported
            // synchronously is not missed.
            TokenUtils.addListener(listener)
            ktorTokenUtils.handleOCCTokenError()
            // This keeps the listener until first() cancels the flow or it is closed, then
            // unregisters it so no listener is leaked per refresh.
            awaitClose {
                TokenUtils.removeListener(listener)
            }
        }.timeout(HttpClient.DEFAULT_CONNECT_TIMEOUT_IN_SEC.toLong().toDuration(DurationUnit.SECONDS)).first()
    }
}

/**
 * Only an access token is built, so the refresh token is left empty and refreshing relies on
 * TokenUtils. A null result means no token is available.
 */
private fun getBearerTokensFromTokenUtils(): BearerTokens? =
    JWTUtils.getKOCJWT()?.let { BearerTokens(it, "") }
