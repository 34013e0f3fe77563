/*
 * Checks that SolnobexEcomService maps HTTP error answers to each API's Unknown error. The service
 * helper builds a Ktor client on OkHttp whose interceptor answers every request with a fixed
 * status, content type and body, so nothing goes over the network. One test sends an HTML 503 page
 * to a cashback withdrawal; the other sends a JSON 500 error to a profile update.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom

import com.talterio.android.hktvlib.bg.objects.occ.common.SolnobexEcomObject
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.model.malldollar.CashbackWithdrawalError
import com.talterio.android.hktvmall.bg.model.malldollar.CashbackWithdrawalRequest
import com.talterio.android.hktvmall.bg.model.user.UpdateUserProfileApiError
import com.talterio.android.hktvmall.bg.model.user.UpdateUserProfileForm
import com.talterio.android.hktvmall.bg.repository.utils.Result
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A server error answer reaches the caller as the API's Unknown error.
 */
class SolnobexEcomServiceTest {

    /** A client that answers every request with the given status and body, as the shop's client parses them. */
    private fun service(code: Int, contentType: String, body: String) = SolnobexEcomService(
        HttpClient(OkHttp) {
            engine {
                // The interceptor builds the Response without calling chain.proceed. Request,
                // protocol, code and message are all set because OkHttp's Response.Builder refuses
                // to build without them.
                addInterceptor { chain ->
                    Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(code).message("Error").header("Content-Type", contentType).body(body.toResponseBody(contentType.toMediaType())).build()
                }
            }
            // With expectSuccess on, Ktor throws for any non-2xx status, so the service receives
            // these answers as exceptions.
            expectSuccess = true
            install(ContentNegotiation) {
                // The same lenient Json settings apply, so decoding differences cannot account for
                // the outcome.
                json(Json { ignoreUnknownKeys = true; explicitNulls = false; isLenient = true; coerceInputValues = true })
            }
        },
        "device-uuid"
    )

    @Test
    fun withdrawalAnsweredWithAnErrorPageIsUnknown() = runBlocking {
        val result = service(503, "text/html", "<html><body>Service Unavailable</body></html>")
            .postWithdrawalRequest(CashbackWithdrawalRequest(100.0, 10.0, null, null))

        // result.toString() is the assertion message, so a failure shows which Result actually
        // came back.
        assertTrue(result.toString(), result is Result.Error && result.error is CashbackWithdrawalError.Unknown)
    }

    @Test
    fun profileUpdateServerErrorIsNotAnInvalidContactEmail() = runBlocking {
        // SOLNOBEX_ECOM is global; a default-built SolnobexEcom is swapped in, and the old value
        // is restored in finally so later tests see it unchanged.
        val saved = HKTVLibHostConfig.SOLNOBEX_ECOM
        HKTVLibHostConfig.SOLNOBEX_ECOM = SolnobexEcomObject.SolnobexEcom()
        try {
            // Unlike the HTML page above, this body is well-formed JSON with an error code and
            // message, so the test checks that a 500 with a parsable error still maps to Unknown
            // rather than to a field-specific profile error.
            val result = service(500, "application/json", """{"error":{"code":"SYSTEM_ERROR","message":"Please try again later"}}""")
                .updateOccUserProfile(UpdateUserProfileForm("Amy", "Chan", "amy.chan@example.com", "FEMALE", "25-34", "20001-30000", "1994-03-08"))

            assertTrue(result.toString(), result is Result.Error && result.error is UpdateUserProfileApiError.Unknown)
        } finally {
            HKTVLibHostConfig.SOLNOBEX_ECOM = saved
        }
    }
}
