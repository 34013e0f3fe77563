package com.solnobex.android.imagesearch.data.network.source

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.solnobex.android.imagesearch.data.models.BaseResponse
import com.solnobex.android.imagesearch.data.models.ErrorResponse
import com.solnobex.android.imagesearch.data.models.NetworkResult
import retrofit2.Response
import java.io.IOException
import java.io.InterruptedIOException

/**
 * Base class for processing Retrofit [Response] and returning [NetworkResult]
 *
 * Handles:
 * - Unwrap [BaseResponse] and return the inner data
 * - [NetworkResult.Success] for a successful HTTP response with code 200 or message "success"
 * - [NetworkResult.Error] for business error codes
 * - [NetworkResult.Error] for non-2xx HTTP codes
 * - [NetworkResult.Error] for network / timeout / unknown exceptions
 */
open class BaseRemoteDataSource {

    companion object {
        private const val TAG = "BaseRemoteDataSource"
    }

    /**
     * Execute [block] (a Retrofit suspend call wrapped in [Response]),
     * unwrap [BaseResponse], and map to [NetworkResult].
     */
    suspend fun <T> getResponse(
        block: suspend () -> Response<BaseResponse<T>>
    ): NetworkResult<T> = try {
        val response = block()

        Log.d(TAG, "Response: ${response.code()} - ${response.message()}")
        Log.d(TAG, "Body: ${response.body()}")

        // Only a 2xx status reaches the body check; every other status skips straight to the error
        // branch below.
        if (response.isSuccessful()) {
            val body = response.body()
            // Either check is enough: a body with code "500" but message "SUCCESS" still counts as
            // success, since the message match ignores case. A null body fails both checks and
            // becomes an error.
            if (body?.code == "200" || body?.message.equals("success", ignoreCase = true) ) {
                // data may be null even on success, so callers must handle Success with a null
                // payload.
                NetworkResult.Success(body?.data)
            } else {
                Log.w(TAG, "API Error: code=${body?.code}, message=${body?.message}")
                // Codes and messages from the body win; the HTTP status and reason only fill in
                // when the body leaves them null.
                NetworkResult.Error(
                    ErrorResponse(
                        code = body?.code ?: response.code().toString(),
                        message = body?.message ?: response.message()
                    )
                )
            }
        } else {
            // Non-2xx HTTP response – try to read inner code/message from body; Retrofit leaves
            // body() null here and keeps the payload in errorBody(). A body that is not a JSON
            // object leaves both to the HTTP status and reason.
            val errBody = try {
                Gson().fromJson(response.errorBody()?.string(), ErrorResponse::class.java)
            } catch (e: JsonParseException) {
                null
            }
            Log.w(TAG, "API Error: code=${errBody?.code}, message=${errBody?.message}")
            NetworkResult.Error(
                ErrorResponse(
                    code = errBody?.code ?: response.code().toString(),
                    message = errBody?.message ?: response.message()
                )
            )
        }
    } catch (e: InterruptedIOException) {
        Log.e(TAG, "Request timeout", e)
        NetworkResult.Error(ErrorResponse(code = "2001"))
    } catch (e: IOException) {
        Log.e(TAG, "Network error", e)
        // Matching is by exception message text, so a message that differs in wording falls
        // through to "1002".
        val code = when {
            e.message?.contains("Unable to resolve host") == true -> "1003"
            e.message?.contains("No address associated with hostname") == true -> "1003"
            e.message?.contains("Network is unreachable") == true -> "1001"
            else -> "1002"
        }
        NetworkResult.Error(ErrorResponse(code = code))
    } catch (e: Throwable) {
        Log.e(TAG, "unknown error", e)
        NetworkResult.Error(ErrorResponse(code = "9001"))
    }
}
