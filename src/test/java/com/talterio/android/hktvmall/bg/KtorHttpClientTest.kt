/*
 * Tests the client's retry after a 401 against a local JDK HTTP server with two paths. The token
 * path always returns a new access token. The protected path accepts only a header carrying that
 * new token and otherwise answers 401 with a Bearer challenge. The host settings and login path
 * point at this server, and an old token plus a refresh token are placed by reflection, so only a
 * refresh can make the protected call succeed.
 */
package com.talterio.android.hktvmall.bg

import android.app.Application
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.talterio.android.hktvlib.bg.network.HttpCookies
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.ui.activities.StandInProcess
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KtorHttpClientTest {

    /** A Koc request answered 401 is sent again with the OCC token that the token refresh brings. */
    @Test
    fun unauthorizedKocRequestIsSentAgainWithTheRefreshedToken() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/token") { reply(it, 200, """{"access_token":"new","refresh_token":"r2"}""") }
        server.createContext("/koc") {
            if (it.requestHeaders.getFirst("Authorization") == "Bearer new") {
                reply(it, 200, "ok")
            } else {
                // Any other header, including one with the old token, gets a 401 that names the
                // Bearer scheme.
                it.responseHeaders.add("WWW-Authenticate", "Bearer")
                reply(it, 401, "")
            }
        }
        server.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            HKTVLib.init(app, "test")
            HKTVLibHostConfig.OCC_SCHEME = "http://"
            HKTVLibHostConfig.OCC_BASE_URL = "127.0.0.1:${server.address.port}"
            HKTVLibHostConfig.OCC_LOGIN = "/token"
            val tp = TokenUtils.OCCTokenPackage()
            tp.setOCCToken("old")
            tp.setOCCRefreshToken("r1")
            ReflectionHelpers.setField(TokenUtils.getInstance(), "mOCCTokenPackage", tp)
            val client = app.createKocHttpClient(HttpCookies(app))

            val answer = AtomicReference<String>()
            // The request runs with runBlocking on a daemon thread, and any failure is stored as
            // its text. A failure therefore still sets the answer and ends the wait, and the
            // assertion shows what went wrong.
            thread(isDaemon = true) {
                answer.set(runCatching { runBlocking { client.get("http://127.0.0.1:${server.address.port}/koc").bodyAsText() } }.getOrElse { it.toString() })
            }

            StandInProcess.waitFor { answer.get() != null }
            assertEquals("ok", answer.get())
        } finally {
            server.stop(0)
        }
    }

    private fun reply(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        // An empty body is sent with length -1, which the JDK server treats as no body; a length
        // of 0 would mean a chunked body of unknown size.
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
        exchange.close()
    }
}
