/*
 * Fetches the most recent order for a store and posts the outcome to the view model's order event.
 * postValue is used, so the loader may run off the main thread; the scope argument is never used.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.Gson
import com.solnobex.android.groupchat.data.models.BaseResponse
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.RecentStoreUserOrder
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.data.models.chat.ApiEndpoint as ApiType
import kotlinx.coroutines.CoroutineScope

/**
 * Used as a suspend function of a scope; storeCode may be null and goes into the request map
 * unchanged.
 */
internal class CustomerChatroomRecentOrderLoader(
    private val storeCode: String?,
    private val model: CustomerChatroomViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * Exactly one Success or Error is posted for each Success or Error from callApi; other results
     * post nothing.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val result = Util.callApi(
            mapOf("storeCode" to storeCode),
            ApiType.RECENT_ORDER
        )
        // A Success is parsed and checked for its status, an Error is forwarded, and anything else
        // ends here silently.
        if (result is NetworkResult.Success<*>) {
            // A Success body is taken to be the raw JSON string of the response.
            val data = result.data as String
            val recentResponse =
                try {
                    Gson().fromJson<BaseResponse<out RecentStoreUserOrder>>(
                        data,
                        RecentStoreUserOrderTypeToken().type
                    )
                } catch (e: Exception) {
                    // Malformed JSON becomes null, which the elvis below reports as Error(null)
                    // instead of throwing.
                    null
                }
            recentResponse?.apply {
                // The status check ignores case, so "SUCCESS" and "Success" are accepted too.
                if (this.status.equals("success", true)) {
                    // Only the inner payload is forwarded, e.g. status "Success" posts
                    // Success(data), while status "failed" posts Error(null).
                    model._orderEvent.postValue(NetworkResult.Success(this.data))
                } else {
                    model._orderEvent.postValue(NetworkResult.Error(null))
                }
            } ?: model._orderEvent.postValue(NetworkResult.Error(null))
        } else if (result is NetworkResult.Error) {
            // The original error is kept, unlike parse or status failures, which post Error(null).
            model._orderEvent.postValue(NetworkResult.Error(result.error))
        }
    }
}
