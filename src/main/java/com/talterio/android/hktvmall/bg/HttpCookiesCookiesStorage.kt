/*
 * Adapts an HttpCookies store to Ktor's CookiesStorage, so a Ktor client's cookie handling reads
 * and writes through it. Incoming Ktor cookies become java.net.HttpCookie objects and are added
 * under the request URI. Lookups fetch HttpCookie entries for a URI and convert each one back. The
 * round trip loses detail: an expiry turns into a max age on the way in, and httpOnly and
 * extensions are not carried back out.
 */
package com.talterio.android.hktvmall.bg

import com.talterio.android.hktvlib.bg.network.HttpCookies
import io.ktor.client.plugins.cookies.CookiesStorage
import io.ktor.http.Cookie
import io.ktor.http.Url
import io.ktor.http.toURI
import io.ktor.util.date.GMTDate
import java.net.HttpCookie
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class HttpCookiesCookiesStorage(
    private val cookieStore: HttpCookies
) : CookiesStorage {

    /**
     * The wrapped cookieStore is left open here, so its lifecycle stays with whoever supplied it.
     */
    override fun close() {
        // do nothing
    }

    fun Cookie.toHttpCookie(): HttpCookie {
        val httpCookie = HttpCookie(name, value)

        domain?.let { domain ->
            httpCookie.domain = domain
        }

        path?.let { path ->
            httpCookie.path = path
        }

        // An explicit Ktor max age is copied first and wins over any expiry date below.
        maxAge?.let { httpCookie.maxAge = it.toLong() }

        httpCookie.secure = secure

        // HttpCookie has no expiry setter; the expiry date becomes a max age when none is given
        expires?.let { date ->
            if (maxAge == null) {
                // Integer division truncates, so an expiry 90,500 ms ahead gives a max age of 90;
                // a past expiry clamps to 0.
                httpCookie.maxAge =
                    ((date.timestamp - System.currentTimeMillis()) / 1000).coerceAtLeast(0)
            }
        }

        return httpCookie
    }

    fun HttpCookie.toKtorCookie(): Cookie {
        val name = this.name
        val value = this.value
        // A negative HttpCookie max age, such as -1, is passed on as 0.
        val maxAge = if (this.maxAge >= 0) this.maxAge.toInt() else 0

        val expiresDate: GMTDate? = getExpiresDate(this)

        val domain = this.domain
        val path = this.path
        val secure = this.secure
        val extensions = mapOf<String, String?>()

        return Cookie(
            name = name,
            value = value,
            maxAge = maxAge,
            expires = expiresDate,
            domain = domain,
            path = path,
            secure = secure,
            httpOnly = false,
            extensions = extensions
        )
    }

    private fun getExpiresDate(cookie: HttpCookie): GMTDate? {
        // Parses the cookie's text form for an expires attribute in a fixed GMT format; any parse
        // failure yields null.
        val setCookieHeader = cookie.toString()

        val expiresDate: GMTDate? = try {
            val regex = "expires=([^;]+)".toRegex()
            val matchResult = regex.find(setCookieHeader)
            matchResult?.destructured?.let { (expiresValue) ->
                val dateFormat =
                    SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).apply {
                        timeZone = TimeZone.getTimeZone("GMT")
                    }
                val expiresDate: Long? =
                    dateFormat.parse(expiresValue.trim().toString())?.time
                expiresDate?.let { GMTDate(it) }
            }
        } catch (e: Exception) {
            null
        }

        return expiresDate
    }

    override suspend fun addCookie(requestUrl: Url, cookie: Cookie) {
        cookieStore.add(
            requestUrl.toURI(),
            cookie.toHttpCookie()
        )
    }

    /**
     * Each stored cookie comes back with httpOnly false and no extensions.
     */
    override suspend fun get(requestUrl: Url): List<Cookie> {
        return cookieStore.get(
            requestUrl.toURI()
        ).map { httpCookie ->
            httpCookie.toKtorCookie()
        }
    }


}
