/*
 * Wraps every call created by a Retrofit service so that network failures of enqueued requests
 * reach the caller's onResponse as HTTP error responses with a small JSON body. The get method
 * finds the adapter that would otherwise handle the return type and hands it a SafeCall in place
 * of the raw call. SafeCall forwards each Call method to the call it wraps and changes only
 * enqueue's failure path, so exceptions from execute still propagate.
 */
package app.database

import android.util.Log

import java.io.IOException
import java.io.InterruptedIOException
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.ResponseBody

import okio.Timeout

import org.json.JSONObject

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * CallAdapter.Factory that wraps every API call so that failures of enqueued
 * requests (SocketTimeoutException, InterruptedIOException, other IOExceptions, etc.)
 * are delivered as error Responses instead of failures.
 */
class SafeCallAdapterFactory private constructor() : CallAdapter.Factory() {

    companion object {
        fun create(): SafeCallAdapterFactory = SafeCallAdapterFactory()
    }

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *> {
        // nextCallAdapter skips this factory and returns the next matching adapter in Retrofit's
        // chain. Because get never returns null, this factory claims every return type.
        val delegate = retrofit.nextCallAdapter(
            this, returnType, annotations
        )
        return object : CallAdapter<Any, Any> {

            override fun responseType(): Type = delegate.responseType()

            // The unchecked cast is needed because the delegate is typed CallAdapter<*, *>. The
            // next adapter sees SafeCall exactly as it would see the raw call.
            override fun adapt(call: Call<Any>): Any {
                val safeCall = SafeCall(call)
                @Suppress("UNCHECKED_CAST")
                return (delegate as CallAdapter<Any, Any>).adapt(safeCall)
            }
        }
    }

    private class SafeCall(private val delegate: Call<Any>) : Call<Any> {

        /**
         * Cloning wraps the cloned delegate, so a retried call keeps the error translation.
         */
        override fun clone(): Call<Any> = SafeCall(delegate.clone())

        override fun execute(): Response<Any> = delegate.execute()

        override fun enqueue(callback: Callback<Any>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    // Passes the wrapper rather than the inner call, so the callback receives the
                    // same Call object the caller enqueued.
                    callback.onResponse(this@SafeCall, response)
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    try {
                        callback.onResponse(this@SafeCall, toErrorResponse(t))
                    } catch (ex: Exception) {
                        // If building or delivering the error response fails, pass through the original failure
                        callback.onFailure(this@SafeCall, t)
                    }
                }
            })
        }

        override fun isExecuted(): Boolean = delegate.isExecuted

        override fun cancel() {
            delegate.cancel()
        }

        override fun request(): Request = delegate.request()

        override fun isCanceled(): Boolean = delegate.isCanceled

        override fun timeout(): Timeout = delegate.timeout()

        private fun toErrorResponse(e: Throwable): Response<Any> {
            // Branch order matters because SocketTimeoutException extends InterruptedIOException
            // and all of these are IOExceptions. A socket timeout therefore yields "Connection
            // timed out", never "Request timed out" or "Network error".
            val errorMessage = when (e) {
                is SocketTimeoutException -> "Connection timed out"
                is InterruptedIOException -> "Request timed out"
                is UnknownHostException -> "Unable to resolve host"
                is ConnectException -> "Connection failed"
                is SSLException -> "Secure connection failed"
                is IOException -> {
                    // Cancellation is recognised only by the message text, matched
                    // case-insensitively.
                    if (e.message?.contains("Canceled", ignoreCase = true) == true) {
                        "Request was canceled"
                    } else {
                        "Network error"
                    }
                }
                else -> "Unknown error: ${e.message}"
            }
            Log.e("SafeCall", "Network error: $errorMessage", e)
            // The status is chosen separately from the message. A plain SocketException gets
            // "Network error" with status 503, while a cancel or other IOException gets status
            // 500. JSONObject.quote escapes the message, so any exception text still yields valid
            // JSON.
            return Response.error(
                when (e) {
                    is SocketTimeoutException,
                    is InterruptedIOException -> 408
                    is UnknownHostException,
                    is ConnectException,
                    is SocketException -> 503
                    is SSLException -> 495
                    else -> 500
                },
                ResponseBody.create(
                    "application/json".toMediaType(),
                    """{"error":"network_error","message":${JSONObject.quote(errorMessage)}}"""
                )
            )
        }
    }
}
