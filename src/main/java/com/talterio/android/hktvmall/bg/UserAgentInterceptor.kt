/*
 * Replaces any User-Agent on each outgoing request, prepares cookie headers for its host, then
 * passes it down the OkHttp chain.
 */
package com.talterio.android.hktvmall.bg

import com.talterio.android.hktvlib.bg.network.HttpRequest
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val modifiedRequest = chain.request().newBuilder()
            .header("User-Agent", HttpRequest.getUserAgent())
            .build()

        // Cookie setup is keyed only by scheme and host, so the path and query have no effect
        // here.
        HttpRequest.initCookieHeaderForUrl(modifiedRequest.url.scheme, modifiedRequest.url.host)

        return chain.proceed(modifiedRequest)
    }
}
