/*
 * Builds and caches one Retrofit client per process, which services are created from. The Gson
 * converter handles BaseResponse through BaseResponseAdapterFactory in lenient mode. The base URL
 * comes from the current settings when valid, or else from stored preferences. The OkHttp client
 * has 30-second timeouts and three application interceptors: an outer one that turns exceptions
 * into synthetic JSON responses, a body logger, and an inner one that adds headers and also turns
 * failures into synthetic responses. clear() drops only the cached Retrofit, so the next access
 * rebuilds it with a freshly chosen base URL but reuses the same OkHttpClient.
 */
package com.solnobex.android.imagesearch.data.network

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.database.SafeCallAdapterFactory
import app.imagesearch.ClickUtils
import app.imagesearch.ImageSearchPrefs
import com.google.gson.GsonBuilder
import com.solnobex.android.imagesearch.ImageSearchManager
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http2.StreamResetException
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkManager private constructor(private val appContext: Context) {
    companion object {
        @Volatile
        private var instance: NetworkManager? = null

        /**
         * The check, then lock, then check again on the volatile field creates at most one
         * instance. The context from the first call is kept and later contexts are ignored.
         */
        fun getInstance(context: Context): NetworkManager =
            instance ?: synchronized(this) {
                instance ?: NetworkManager(context).also { instance = it }
            }
    }

    /**
     * This is null until retrofit is first read and again after clear().
     */
    private var _retrofit: Retrofit? = null
    private val dataStore by lazy {
        ImageSearchPrefs(appContext)
    }
    /**
     * This is built once and shared by every Retrofit rebuilt after clear().
     */
    private val httpClient by lazy {
        initOkHttpClient()
    }

    val retrofit: Retrofit
        get() {
            // The first access, and the first access after clear(), runs buildRetrofit.
            return _retrofit ?: run {
                val newRetrofit = buildRetrofit()
                newRetrofit.also { _retrofit = it }
            }
        }

    private fun buildRetrofit(): Retrofit {
        val gson =
            GsonBuilder()
                .registerTypeAdapterFactory(BaseResponseAdapterFactory())
                .setLenient() // 設置 lenient 模式
                .create()

        val baseUrlFromSettings = ImageSearchManager.getSettings()?.baseUrl
        val validBaseUrl =
            if (ClickUtils.isValidWebUrl(baseUrlFromSettings) && !baseUrlFromSettings.isNullOrEmpty()) {
                baseUrlFromSettings
            } else {
                // runBlocking holds the calling thread until the preference read finishes, so the
                // first retrofit access can block whichever thread makes it.
                runBlocking {
                    dataStore.getImageSearchHost() ?: "https://backend.example"
                }
            }

        // Retrofit.Builder.baseUrl throws IllegalArgumentException if the chosen URL's path does
        // not end in a slash.
        return Retrofit.Builder()
            .baseUrl(validBaseUrl)
            .addCallAdapterFactory(SafeCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(httpClient)
            .build()
    }

    @SuppressLint("CustomX509TrustManager")
    private fun configureToIgnoreCertificate(builder: OkHttpClient.Builder) {
        try {
            val trustAllCerts =
                arrayOf<TrustManager>(
                    object : X509TrustManager {
                        @SuppressLint("TrustAllX509TrustManager")
                        override fun checkClientTrusted(
                            chain: Array<out X509Certificate>,
                            authType: String,
                        ) {
                        }

                        @SuppressLint("TrustAllX509TrustManager")
                        override fun checkServerTrusted(
                            chain: Array<out X509Certificate>,
                            authType: String,
                        ) {
                        }

                        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
                    },
                )

            val sslContext: SSLContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAllCerts, SecureRandom())
            val sslSocketFactory: SSLSocketFactory = sslContext.socketFactory

            builder.sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
            builder.hostnameVerifier { _, _ -> true }
        } catch (e: Exception) {
            Log.w("Exception while configuring IgnoreSslCertificate$e", e)
        }
    }

    private fun initOkHttpClient(): OkHttpClient {
        // 建立、設定 OkHttpClient.Builder
        val builder =
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .callTimeout(30, TimeUnit.SECONDS)

        // 按照正確順序添加攔截器
        builder.addInterceptor(safeExecutionInterceptor()) // 頂層安全攔截器

        // Application interceptors run in the order they are added. Because this logger sits
        // outside setupInterceptor, it logs requests before the Authorization and Accept-Language
        // headers are added, and it logs the synthetic error responses that setupInterceptor
        // returns.
        builder.addInterceptor(setupLogInterceptor())

        // This is innermost, so its header changes are the last ones made before the request
        // reaches the network.
        builder.addInterceptor(setupInterceptor())

        return builder.build()
    }

    // 頂層安全攔截器，捕獲所有網絡異常
    private fun safeExecutionInterceptor(): Interceptor =
        Interceptor { chain ->
            try {
                // Because setupInterceptor catches exceptions from its own proceed call, this
                // outer handler mainly sees failures thrown by the logger or by setupInterceptor's
                // header-building code before its try block.
                chain.proceed(chain.request())
            } catch (e: java.io.IOException) {
                Log.e("NetworkManager", "Network error in safeExecutionInterceptor: ${e.message}", e)

                // 根據異常類型創建適當的錯誤響應
                val responseCode =
                    when {
                        // The order matters here: SocketTimeoutException is a subclass of
                        // InterruptedIOException, and ConnectException is a subclass of
                        // SocketException. For example, an UnknownHostException yields 503 with
                        // the message "Unable to resolve host".
                        e is java.net.SocketTimeoutException -> 408
                        e is java.io.InterruptedIOException -> 408
                        e is java.net.UnknownHostException -> 503
                        e is java.net.ConnectException -> 503
                        e is java.net.SocketException -> 503
                        e is javax.net.ssl.SSLException -> 495
                        else -> 500
                    }

                // 構建網絡錯誤信息
                val errorMessage =
                    when {
                        e is java.net.SocketTimeoutException -> "Connection timed out"
                        e is java.io.InterruptedIOException -> "Request timed out"
                        e is java.net.UnknownHostException -> "Unable to resolve host"
                        e is java.net.ConnectException -> "Connection failed"
                        e is javax.net.ssl.SSLException -> "Secure connection failed"
                        else -> "Network error: ${e.message}"
                    }

                // 返回構造的錯誤響應，避免應用崩潰
                Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(responseCode)
                    .message(errorMessage)
                    .body(
                        "{\"error\":\"network_error\",\"message\":\"$errorMessage\"}".toResponseBody(
                            "application/json".toMediaType(),
                        ),
                    )
                    .build()
            } catch (e: Exception) {
                // Exceptions that are not IOExceptions become 500 "Unexpected error", and their
                // text goes into the JSON body.
                Log.e("NetworkManager", "Unexpected error: ${e.message}", e)

                // 處理其他異常
                Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(500)
                    .message("Unexpected error")
                    .body(
                        "{\"error\":\"unexpected_error\",\"message\":\"${e.message}\"}".toResponseBody(
                            "application/json".toMediaType(),
                        ),
                    )
                    .build()
            }
        }

    private fun setAuthHeader(
        requestBuilder: Request.Builder,
        token: String?,
    ) {
        Log.d("NetworkManager", "Authorization token present: ${!token.isNullOrEmpty()}")
        // header() replaces any existing Authorization value; a null token sends an empty value.
        requestBuilder.header("Authorization", token ?: "")
    }

    // 標準 HTTP 攔截器
    private fun setupInterceptor(): Interceptor =
        Interceptor { chain ->
            val originalRequest = chain.request()
            val requestBuilder = originalRequest.newBuilder()
            val originalUrl = originalRequest.url

            // UrlName acts only as a marker: it is stripped before sending, and the URL is set
            // back to the original, unchanged.
            if (originalRequest.headers("UrlName").isNotEmpty()) {
                requestBuilder.removeHeader("UrlName")
                requestBuilder.url(originalUrl)
            }

            // The language is sent as the enum constant's name, read from the settings on every
            // request.
            requestBuilder.header("Accept-Language", "${ImageSearchManager.getSettings()?.language?.name}")
            val wkToken = ImageSearchManager.getSettings()?.apiKey

            // A request that carries a No-Auth header skips the Authorization header, and the
            // marker is removed so it never reaches the server.
            if (originalRequest.headers("No-Auth").isEmpty()) {
                setAuthHeader(requestBuilder, wkToken)
            } else {
                requestBuilder.removeHeader("No-Auth")
            }

            val newRequest = requestBuilder.build()

            try {
                // 嘗試執行請求
                val response = chain.proceed(newRequest)

                // 確保響應體完整讀取，防止部分流讀取問題
                val source = response.body?.source()
                // Buffering the whole body inside the try makes read timeouts and resets during
                // the body surface here as catchable exceptions, instead of later in the
                // converter.
                source?.request(Long.MAX_VALUE)

                response
            } catch (timeoutException: java.io.InterruptedIOException) {
                // 處理超時異常
                Log.e("NetworkManager", "Request timed out: ${timeoutException.message}", timeoutException)
                Response.Builder()
                    .request(newRequest)
                    .protocol(Protocol.HTTP_2)
                    .code(408)
                    .message("Request Timeout")
                    .body("{\"error\":\"timeout\",\"message\":\"Request timed out\"}".toResponseBody("application/json".toMediaType()))
                    .build()
            } catch (streamResetException: StreamResetException) {
                // 處理 HTTP/2 流重置
                Log.e("NetworkManager", "HTTP/2 stream reset: ${streamResetException.message}", streamResetException)
                Response.Builder()
                    .request(newRequest)
                    .protocol(Protocol.HTTP_2)
                    .code(503)
                    .message("Connection Reset")
                    .body("{\"error\":\"reset\",\"message\":\"Connection was reset\"}".toResponseBody("application/json".toMediaType()))
                    .build()
            } catch (socketException: java.net.SocketException) {
                // 處理網絡連接異常
                Log.e("NetworkManager", "Socket error: ${socketException.message}", socketException)
                Response.Builder()
                    .request(newRequest)
                    .protocol(Protocol.HTTP_2)
                    .code(503)
                    .message("Network Error")
                    .body("{\"error\":\"network\",\"message\":\"Network connection error\"}".toResponseBody("application/json".toMediaType()))
                    .build()
            } catch (e: Exception) {
                // 處理其他異常
                Log.e("NetworkManager", "Request failed: ${e.message}", e)
                Response.Builder()
                    .request(newRequest)
                    .protocol(Protocol.HTTP_2)
                    .code(500)
                    .message("Request Failed")
                    .body("{\"error\":\"unknown\",\"message\":\"Request failed\"}".toResponseBody("application/json".toMediaType()))
                    .build()
            }
        }

    private fun setupLogInterceptor() =
        HttpLoggingInterceptor { message ->
            Log.i("NetworkManager", message)
        }.apply {
            // BODY level writes every header and body line of each request and response through
            // Log.i.
            level = HttpLoggingInterceptor.Level.BODY
        }

    fun clear() {
        // Only the Retrofit is dropped; the OkHttpClient and preferences instance stay cached.
        _retrofit = null
    }

    fun <T> create(apiService: Class<T>): T {
        // Each call returns a new service proxy from the current Retrofit, so services created
        // before clear() keep the old base URL.
        return retrofit.create(apiService)
    }
}
