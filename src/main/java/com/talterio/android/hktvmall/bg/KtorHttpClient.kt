/*
 * Builds Ktor HTTP clients on the OkHttp engine that keep cookies in the app's HttpCookies store,
 * send and parse JSON, follow redirects, retry, and throw on non-success statuses. Each
 * Application factory creates a separate client, applies OccEngineConfig to the engine, then
 * commonHttpClientConfig. The Koc and Occ clients add bearer auth read from the TokenUtils
 * singleton, and only the Koc client refreshes tokens. invalidateAuthTokens drops a client's
 * cached tokens, and defaultOkHttpConfig sets OkHttp timeouts before a caller's own builder
 * changes.
 */
package com.talterio.android.hktvmall.bg

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.talterio.android.hktvlib.bg.network.HttpCookies
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.headers
import io.ktor.serialization.kotlinx.json.json
import io.ktor.client.plugins.cookies.HttpCookies as KtorHttpCookies
import com.talterio.android.hktvlib.bg.network.HttpClient as HktvHttpClient
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Shared by every factory here; with expectSuccess set, a non-2xx response throws instead of
 * returning, so callers must handle failures as exceptions.
 */
fun HttpClientConfig<*>.commonHttpClientConfig(
    cookieStore: HttpCookies,
    json: Json,
) {
    followRedirects = true
    expectSuccess = true
    install(KtorHttpCookies) {
        // Ktor stores and sends cookies through the caller's HttpCookies store, wrapped in
        // HttpCookiesCookiesStorage.
        storage = HttpCookiesCookiesStorage(cookieStore)
    }
    install(HttpRequestRetry) {
        // Up to three retries after the first try, so a failing request is sent at most four
        // times.
        maxRetries = 3
    }
    install(ContentNegotiation) {
        json(json)
    }
    defaultRequest {
        contentType(ContentType.Application.Json)
    }
}

fun Application.createHttpClient(
    cookieStore: HttpCookies,
    json: Json = Json {
        // Unknown response keys are skipped, and a null or unknown enum value for a property with
        // a default takes that default. Null properties are left out when encoding, while
        // defaulted ones are written.
        ignoreUnknownKeys = true
        explicitNulls = false
        isLenient = true
        coerceInputValues = true
        encodeDefaults = true
    },
) = HttpClient(OkHttp) {
    // The identify headers go on every request of this client.
    engine(OccEngineConfig)
    commonHttpClientConfig(cookieStore, json)
}

/**
 * Same as createHttpClient plus bearer auth whose OCC token is renewed through TokenUtils when the
 * server rejects it.
 */
fun Application.createKocHttpClient(
    cookieStore: HttpCookies,
    json: Json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        isLenient = true
        coerceInputValues = true
        encodeDefaults = true
    },
) = HttpClient(OkHttp) {
    // The identify headers go on every request of this client.
    engine(OccEngineConfig)
    commonHttpClientConfig(cookieStore, json)
    install(Auth) {
        bearer {
            // Gives null when TokenUtils has no OCC token package or the package has no OCC token.
            // The refresh token may be null.
            fun getBearerTokensFromTokenUtils(): BearerTokens? {
                val tokenPackage = TokenUtils.getInstance().getOCCTokenPackage() ?: return null
                return BearerTokens(
                    tokenPackage.getOCCToken() ?: return null,
                    tokenPackage.getOCCRefreshToken(),
                )
            }

            loadTokens {
                getBearerTokensFromTokenUtils()
            }
            // Ktor runs this after a 401 response; the tokens returned replace the cached ones
            // before the request is retried.
            refreshTokens {
                // Restarts the token utils' flow and waits for it to report a new OCC token or a
                // failure
                callbackFlow {
                    val listener = object : TokenUtils.Listener {
                        override fun onAutoLogin() {}

                        override fun onAutoLoginFail() {
                            close(IllegalStateException("auto login fail received on refresh token"))
                        }

                        override fun onAutoLoginSuccess() {}

                        override fun onForceLogoutUser() {
                            close(IllegalStateException("force logout user received on refresh token"))
                        }

                        override fun onOCCTokenChanged() {
                            // Sends whatever TokenUtils now holds, so a package without an OCC
                            // token makes the refresh return null.
                            trySendBlocking(getBearerTokensFromTokenUtils())
                        }

                        override fun onOCCTokenError() {
                            close(IllegalStateException("occ token error received on refresh token"))
                        }

                        override fun onOTTTokenChanged() {}

                        override fun onOTTTokenError() {}
                    }
                    // The listener is registered before the flow is restarted, so the token it
                    // reports completes the refresh. The flow's requests take a handler of the
                    // calling thread, so it is restarted on the main thread.
                    TokenUtils.addListener(listener)
                    Handler(Looper.getMainLooper()).post { TokenUtils.getInstance().startFlow() }
                    // Removes the listener however the flow ends, whether by a value, an error or
                    // cancellation, so repeated refreshes leave no listeners behind.
                    awaitClose { TokenUtils.removeListener(listener) }
                }.first()
            }
        }
    }
}

/**
 * Like the Koc client but also logs traffic. Tokens are only loaded, never refreshed here, so
 * stale ones must be dropped with invalidateAuthTokens.
 */
fun Application.createOccHttpClient(
    cookieStore: HttpCookies,
    json: Json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        isLenient = true
        coerceInputValues = true
        encodeDefaults = true
    },
) = HttpClient(OkHttp) {
    // The identify headers go on every request of this client.
    engine(OccEngineConfig)
    commonHttpClientConfig(cookieStore, json)
    install(Logging)
    install(Auth) {
        bearer {
            fun getBearerTokensFromTokenUtils(): BearerTokens? {
                val tokenPackage = TokenUtils.getInstance().getOCCTokenPackage() ?: return null
                return BearerTokens(
                    tokenPackage.getOCCToken() ?: return null,
                    tokenPackage.getOCCRefreshToken(),
                )
            }

            loadTokens {
                getBearerTokensFromTokenUtils()
            }
        }
    }
}

/**
 * Timeouts come from HktvHttpClient's constants, in seconds. block runs last, so its settings
 * override these and its interceptors follow the one added here.
 */
fun OkHttpConfig.defaultOkHttpConfig(block: OkHttpClient.Builder.() -> Unit) {
    config {
        connectTimeout(
            timeout = HktvHttpClient.DEFAULT_CONNECT_TIMEOUT_IN_SEC.toLong(),
            unit = TimeUnit.SECONDS,
        )
        readTimeout(
            timeout = HktvHttpClient.DEFAULT_READ_TIMEOUT_IN_SEC.toLong(),
            unit = TimeUnit.SECONDS,
        )
        writeTimeout(
            timeout = HktvHttpClient.DEFAULT_WRITE_TIMEOUT_IN_SEC.toLong(),
            unit = TimeUnit.SECONDS,
        )
        addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response =
                chain.proceed(chain.request())
        })
        block()
    }
}

/**
 * Only the first bearer provider is cleared, so the next request calls loadTokens again and reads
 * TokenUtils afresh.
 */
fun HttpClient.invalidateAuthTokens() {
    authProviders.filterIsInstance<BearerAuthProvider>().firstOrNull()?.clearToken()
}
