/*
 * Builds one process-wide Retrofit instance whose OkHttp client reroutes, authenticates and
 * recovers every request before callers see a response. Each call passes through three
 * interceptors in order: error handling turns thrown exceptions into synthetic JSON responses,
 * logging records traffic, and auth rewrites the host, adds language and bearer headers and
 * retries once on an expired token. The base URL, client and Retrofit object are created lazily on
 * first use of retrofit or createService, so the settings read at that moment fix the base URL.
 * Routing, token and refresh all read shared state from the ChatsManager singleton: settings,
 * token and activityRef.
 */
package app.database

import android.content.Context
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.solnobex.android.groupchat.data.models.ApiErrorEnum
import com.solnobex.android.groupchat.data.models.ApiErrorResponse
import com.solnobex.android.groupchat.data.models.message.SkuItem
import com.solnobex.android.groupchat.data.models.user.ChatsUser
import com.solnobex.android.groupchat.data.network.typeAdapter.SkuItemAdapter
import com.solnobex.android.groupchat.utils.DataStorePreferences
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.createFactory

import app.viewmodel.ChatViewModel

import app.resources.ChatsManager

import com.solnobex.android.groupchat.listener.TokenCallback
import com.solnobex.android.groupchat.listener.TokenRequester

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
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

import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLException

/**
 * The private constructor forces callers through get, and only the application context is stored,
 * so the singleton does not keep whichever context the caller passed.
 */
class NetworkManager private constructor(private val appContext: Context) {

    companion object {

        /**
         * Volatile makes an instance written inside the lock visible to threads that read it in
         * the unlocked first check.
         */
        @Volatile
        private var instance: NetworkManager? = null

        /**
         * Double-checked locking: the fast path returns an existing instance, and the second check
         * inside synchronized stops two racing threads from both constructing one.
         */
        fun get(context: Context): NetworkManager {
            return instance ?: synchronized(this) {
                instance ?: NetworkManager(context.applicationContext).also { instance = it }
            }
        }

        fun getInstance(context: Context): NetworkManager = get(context)
    }
    private val preferences by lazy { DataStorePreferences(appContext) }
    /**
     * Each call creates a new service proxy from the shared retrofit, and the first call triggers
     * the lazy base URL and client setup.
     */
    fun <S> createService(apiService: Class<S>): S {
        return retrofit.create(apiService)
    }

    val retrofit: Retrofit by lazy {
        val gson = GsonBuilder()
            .registerTypeAdapter(
                SkuItem::class.java,
                SkuItemAdapter()
            )
            .setLenient()
            .create()

        val instance = ChatsManager.getInstance()
        // Host order: a settings gcHost that passes Util.isValidUrl, then the stored preference,
        // then a localhost placeholder that interceptAuth replaces once a valid gcHost appears in
        // settings.
        val groupChatHost =  instance.settings?.gcHost?.takeIf { Util.isValidUrl(it) }
            ?: runBlocking {
                preferences.getGroupChatHost()
                    ?: "http://localhost/"
            }

        // Retrofit rejects a base URL whose path is non-empty and does not end in "/", so a stored
        // host must follow that form.
        Retrofit.Builder()
            .baseUrl(groupChatHost)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build()
    }

    /**
     * This single client also serves as the lock object for token refresh in interceptAuth.
     */
    private val okHttpClient: OkHttpClient by lazy {
        createClient()
    }

    /**
     * Suspends until the current activity answers through TokenRequester or the timer from
     * Util.scheduleTimeout ends the wait; an error callback or a missing requester yields null.
     * Every path checks isActive before resuming, so a second resume after the continuation has
     * finished is skipped.
     */
    private suspend fun requestToken(): ChatsUser? = suspendCancellableCoroutine { continuation ->
        val timer = Util.scheduleTimeout(continuation)
        val contextRef = ChatsManager.getInstance().activityRef
        val context = contextRef?.get()
        if (context is TokenRequester) {
            Log.d("NetworkManager", "call onRequestToken")
            // The activity callback is posted to the main dispatcher while this coroutine stays
            // suspended off that thread.
            CoroutineScope(Dispatchers.Main).launch {
                context.onRequestToken(object : TokenCallback<ChatsUser?> {
                    override fun onSuccess(data: ChatsUser?) {
                        timer.cancel()
                        timer.purge()
                        if (continuation.isActive) {
                            continuation.resume(data)
                        }
                    }

                    override fun onError(error: Exception) {
                        timer.cancel()
                        timer.purge()
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }
                })
            }
        } else {
            // Without a requester, null is returned at once, and the caller then hands back the
            // original 401.
            timer.cancel()
            timer.purge()
            if (continuation.isActive) {
                continuation.resume(null)
            }
        }
    }

    /**
     * callTimeout spans the whole call, including interceptor retries and the wait for a new
     * token, so the 30-second limit ends a call before the 60-second read or write limits can.
     */
    private fun createClient(): OkHttpClient =
        OkHttpClient.Builder()
                .callTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
            .apply {
                // Application interceptors run in the order added, so the error handler wraps
                // logging and auth and catches whatever escapes them, while auth sits nearest the
                // network.
                addInterceptor(errorHandlingInterceptor())
                // Logging runs before auth, so the logged request lacks the headers auth adds, and
                // the logged response is whatever auth returns, retries included.
                addInterceptor(loggingInterceptor())
                addInterceptor(authInterceptor())
            }
            .build()



    private fun errorHandlingInterceptor(): Interceptor = Interceptor { chain ->
        (this@NetworkManager).handleNetworkErrors(chain)
    }

    private fun handleNetworkErrors(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            Log.e(
                "NetworkManager",
                "Network error in safeExecutionInterceptor: ${e.message}",
                e
            )

            val httpStatus = when {
                // SocketTimeoutException extends InterruptedIOException and ConnectException
                // extends SocketException, so one check covers each pair. A plain SocketException
                // gets 503 here but falls through to the generic message below.
                e is SocketTimeoutException || e is InterruptedIOException -> 408 // Request Timeout
                e is UnknownHostException || e is ConnectException || e is SocketException -> 503 // Service Unavailable
                e is SSLException -> 495 // SSL Certificate Error
                else -> 500 // Internal Server Error
            }

            val errorMessage = when {
                e is SocketTimeoutException -> "Connection timed out"
                e is InterruptedIOException -> "Request timed out"
                e is UnknownHostException -> "Unable to resolve host"
                e is ConnectException -> "Connection failed"
                e is SSLException -> "Secure connection failed"
                else -> "Network error: ${e.message}"
            }

            // The response is built locally and never sent; for example, an UnknownHostException
            // becomes code 503 with message "Unable to resolve host" and a matching JSON body.
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(httpStatus)
                .message(errorMessage)
                .body(
                    "{\"error\":\"network_error\",\"message\":\"$errorMessage\"}"
                        .toResponseBody("application/json".toMediaType())
                )
                .build()
        } catch (e: Exception) {
            // Catches non-IO failures, such as runtime exceptions thrown inside later
            // interceptors, and returns them as a 500.
            Log.e("NetworkManager", "Unexpected error: ${e.message}", e)

            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(500)
                .message("Unexpected error")
                .body(
                    "{\"error\":\"unexpected_error\",\"message\":\"${e.message}\"}"
                        .toResponseBody("application/json".toMediaType())
                )
                .build()
        }
    }

    private fun addAuthorizationHeader(builder: Request.Builder, token: String?) {
        // header replaces any existing Authorization value, so the refresh paths can reuse the
        // same builder.
        builder.header("Authorization", "Bearer $token")
    }

    private fun authInterceptor( ): Interceptor = Interceptor {
        (this@NetworkManager).interceptAuth(it)
    }

    private fun interceptAuth(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder: Request.Builder = request.newBuilder()
        var url = request.url
        // UrlName is a local marker header: it picks the target host and is removed before
        // sending, and only its first value counts.
        val urlNames: List<String> = request.headers("UrlName")
        // The UrlName header selects which configured host the request is sent to
        if (urlNames.isNotEmpty()) {
            builder.removeHeader("UrlName")
            val urlName: String = urlNames[0]
            val settings = ChatsManager.getInstance().settings
            // An unknown name leaves the URL as it is, unless the host is still the localhost
            // placeholder.
            val replacementUrl: HttpUrl? = when {
                urlName == "Customer-Domain" ->
                    settings?.ccHost?.toHttpUrlOrNull()

                urlName == "Customer-file-upload-Domain" ->
                    settings?.fileServerDomain?.toHttpUrlOrNull()

                // Matches requests still aimed at the localhost placeholder base URL.
                url.host == "localhost" ->
                    if (Util.isValidUrl(settings?.gcHost)) settings?.gcHost?.toHttpUrlOrNull() else url

                else -> url
            }
            // A null replacement (setting missing or unparsable) keeps the original URL; otherwise
            // only scheme, host, port and a non-root path prefix are copied, and the query is
            // kept.
            replacementUrl?.let { nonNullUrl ->
                val newUrlBuilder = url.newBuilder().apply {
                    scheme(nonNullUrl.scheme)
                    host(nonNullUrl.host)
                    port(nonNullUrl.port)
                    if (nonNullUrl.encodedPath.isNotEmpty() && nonNullUrl.encodedPath != "/") {
                        // Worked example: a replacement path "/v2/" and a request path "/users"
                        // give "/v2/users"; removeSuffix avoids a double slash.
                        encodedPath(nonNullUrl.encodedPath.removeSuffix("/") + url.encodedPath)
                    }
                }
                url = newUrlBuilder.build()
            }
            builder.url(url)
        }
        builder.header("Accept-Language", ChatsManager.getInstance().settings?.language?.name.toString())
        // This token is read before the request is sent, so later comparison shows whether another
        // request has refreshed it in the meantime.
        val token =ChatsManager.getInstance().token
        // A No-Auth marker suppresses the Authorization header and is stripped before sending.
        if (request.headers("No-Auth").isEmpty()) {
            addAuthorizationHeader(builder, token)
        } else {
            builder.removeHeader("No-Auth")
        }

        // A var, because the refresh paths rebuild it and createErrorResponse reads whichever
        // version is current.
        var modifiedRequest = builder.build()
        fun createErrorResponse(
            code: Int,
            message: String,
            errorCode: String,
            errorMessage: String
        ): Response {
            return Response.Builder()
                .request(modifiedRequest)
                .protocol(Protocol.HTTP_2)
                .code(code)
                .message(message)
                .body(
                    """{"error":"$errorCode","message":"$errorMessage"}"""
                        .toResponseBody("application/json".toMediaType())
                )
                .build()
        }

        fun handleTokenExpiration( response: Response): Response {
            // Buffers the whole body and reads from a clone, so the caller can still read the
            // original body; this happens for every response, though only 401 bodies are parsed.
            val responseString = response.body?.source()?.apply { request(Long.MAX_VALUE) }?.buffer?.clone()?.readString(
                StandardCharsets.UTF_8
            )
            val errorResponse = if (response.code != 401) null else Gson().fromJson(responseString, ApiErrorResponse::class.java)
            val shouldRefreshToken = response.code == 401 &&
                    errorResponse?.messageList?.get(0)?.code == ApiErrorEnum.TOKEN_EXPIRED.errorCode
            if (shouldRefreshToken) {
                // Only one request at a time refreshes an expired token
                synchronized(okHttpClient){
                    val newToken = ChatsManager.getInstance().token
                    // Example: a request sent with token A got expired, and meanwhile another
                    // request stored B; since B differs from A, the request is retried once with
                    // B.
                    if (newToken != token) {
                        modifiedRequest = builder.apply {
                            addAuthorizationHeader(this, newToken)
                        }.build()
                        // The failed response is closed before proceeding again so its connection
                        // is released.
                        response.close()
                        return chain.proceed(modifiedRequest)
                    }else{
                        // Blocking here holds the lock, so other expired requests wait until the
                        // requester answers or the timeout resolves to null.
                        val newUser = runBlocking{requestToken() }
                        // A retry happens only when a non-empty token different from the current
                        // one arrives; otherwise the buffered 401 goes back to the caller.
                        if (!TextUtils.isEmpty(newUser?.token) && newUser?.token != newToken ) {
                            val contextRef = ChatsManager.getInstance().activityRef
                            val context = contextRef?.get()
                            if (context != null) {
                                // The view model is scoped to the activity. If that activity is
                                // not a FragmentActivity, the cast throws and the general catch
                                // below returns a 500.
                                val viewModel = ViewModelProvider(
                                    context as FragmentActivity,
                                    ChatViewModel().createFactory()
                                ).get(ChatViewModel::class.java)
                                viewModel.publishUser(newUser)
                            }
                            modifiedRequest = builder.apply {
                                addAuthorizationHeader(this, newUser?.token)
                            }.build()
                            response.close()
                            return chain.proceed(modifiedRequest)
                        }else{
                            return response;
                        }
                    }
                }

            }
            return  response;
        }

        // SocketTimeoutException is caught as an InterruptedIOException and gets 408. Exceptions
        // caught here become responses, so they never reach handleNetworkErrors.
        try {
            // Execute request
        val response = chain.proceed(modifiedRequest)


            return handleTokenExpiration(response);
        } catch (e: InterruptedIOException) {
            // Request timeout
            Log.e("NetworkManager", "Request timed out: ${e.message}", e)
            return createErrorResponse(408, "Request Timeout", "timeout", "Request timed out")
        } catch (e: StreamResetException) {
            // HTTP/2 stream reset
            Log.e("NetworkManager", "HTTP/2 stream reset: ${e.message}", e)
            return createErrorResponse(503, "Connection Reset", "reset", "Connection was reset")
        } catch (e: SocketException) {
            // Socket-related issues
            Log.e("NetworkManager", "Socket error: ${e.message}", e)
            return createErrorResponse(503, "Network Error", "network", "Network connection error")
        } catch (e: Exception) {
            // General fallback
            Log.e("NetworkManager", "Request failed: ${e.message}", e)
            return createErrorResponse(500, "Request Failed", "unknown", "Request failed")
        }
    }

    private fun loggingInterceptor(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor { message: String -> logMessage(message) }
        // The level is fixed when the client is built: full bodies are logged only if debug
        // logging is enabled for this tag, otherwise just request and response lines.
        interceptor.level = if (Log.isLoggable("NetworkManager", Log.DEBUG)) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.BASIC
        }
        // Redacted header values are masked in log output only; the headers themselves are still
        // sent.
        interceptor.redactHeader("Authorization")
        interceptor.redactHeader("Cookie")
        interceptor.redactHeader("Set-Cookie")
        return interceptor
    }

    private fun logMessage(message: String) {
        Log.i(("NetworkManager"), message)
    }
}
