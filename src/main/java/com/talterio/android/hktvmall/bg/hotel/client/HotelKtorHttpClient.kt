/*
 * Builds two Ktor HTTP clients on the OkHttp engine. Both share the same engine setup, cookie
 * store and JSON configuration, and differ only in the credential they attach to each request by
 * default.
 */
package com.talterio.android.hktvmall.bg.hotel.client

import android.app.Application
import com.talterio.android.hktvlib.bg.network.HttpCookies
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.bg.commonHttpClientConfig
import com.talterio.android.hktvmall.bg.defaultOkHttpConfig
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.header
import kotlinx.serialization.json.Json

fun Application.createHhmsKtorHttpClient(
    cookieStore: HttpCookies,
    json: Json,
): HttpClient {
    return HttpClient(OkHttp) {
        engine {
            defaultOkHttpConfig { }
        }
        commonHttpClientConfig(
            cookieStore = cookieStore,
            json = json,
        )
        // The block runs as each request is built, so the token is read from the hotel booking
        // config at that moment. When the config or its token is null, no bearer header is added.
        defaultRequest {
            HKTVmallHostConfig.hotelBookingAppConfig?.hhmsToken?.let { hhmsToken ->
                bearerAuth(hhmsToken)
            }
        }
    }
}

fun Application.createHotelPersonalizationKtorHttpClient(
    cookieStore: HttpCookies,
    json: Json,
): HttpClient {
    return HttpClient(OkHttp) {
        engine {
            defaultOkHttpConfig { }
        }
        commonHttpClientConfig(
            cookieStore = cookieStore,
            json = json,
        )
        defaultRequest {
            // Ktor skips a header whose value is null, so requests go out without X-Hotel-Auth
            // when there is no OCC token package or no token in it.
            header("X-Hotel-Auth", TokenUtils.getInstance().getOCCTokenPackage()?.getOCCToken())
        }
    }
}
