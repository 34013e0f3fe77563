package app.customerchat.api

import com.solnobex.android.groupchat.data.models.ApiErrorResponse
import com.solnobex.android.groupchat.data.models.BaseResponse
import com.solnobex.android.groupchat.data.models.ErrorResponse
import com.solnobex.android.groupchat.data.models.NetworkResult
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Base of the remote data sources: runs one service call and turns its response into a
 * NetworkResult. A successful response gives the body's data; an error response gives the first
 * message of the server's error body (read with the retrofit converter), or the HTTP code and
 * message when the body has none; a thrown exception gives an Error with its message.
 */
abstract class BaseRepository(private val retrofit: Retrofit) {

    suspend fun <T> safeApiCall(apiCall: suspend () -> Response<BaseResponse<T>>): NetworkResult<T> {
        return try {
            val response = apiCall()
            if (response.isSuccessful) {
                // A success with no body, or with null data, gives Success(null).
                NetworkResult.Success(response.body()?.data)
            } else {
                NetworkResult.Error(errorOf(response))
            }
        } catch (e: Exception) {
            // Any exception, such as a network failure, becomes an Error carrying only its
            // message, which may be null.
            NetworkResult.Error(ErrorResponse(message = e.message))
        }
    }

    /**
     * The same for a call object typed loosely (it gives the service's Response as Any?): a value
     * that is not a Response counts as an error.
     */
    suspend fun execute(apiCall: suspend () -> Any?): NetworkResult<*> {
        return try {
            // A result that is not a Response makes the function return an Error with a null
            // message at once.
            val response = apiCall() as? Response<*>
                ?: return NetworkResult.Error(ErrorResponse(message = null))
            if (response.isSuccessful) {
                // A body that is not a BaseResponse gives Success(null).
                NetworkResult.Success((response.body() as? BaseResponse<*>)?.data)
            } else {
                NetworkResult.Error(errorOf(response))
            }
        } catch (e: Exception) {
            NetworkResult.Error(ErrorResponse(message = e.message))
        }
    }

    /**
     * apiCall and call behave the same as execute.
     */
    suspend fun apiCall(apiCall: suspend () -> Any?) = execute(apiCall)

    suspend fun call(apiCall: suspend () -> Any?) = execute(apiCall)

    private fun errorOf(response: Response<*>): ErrorResponse {
        // For example, code "404" with the status line's message.
        val fallback = ErrorResponse(code = response.code().toString(), message = response.message())
        val body = response.errorBody() ?: return fallback
        return try {
            // If conversion fails, or the list is empty or missing, the HTTP code and message are
            // used instead.
            retrofit.responseBodyConverter<ApiErrorResponse>(ApiErrorResponse::class.java, arrayOf())
                .convert(body)?.messageList?.firstOrNull() ?: fallback
        } catch (e: Exception) {
            fallback
        }
    }
}
