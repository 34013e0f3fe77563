/*
 * Picks a repository flow for an ApiEndpoint, runs it in viewModelScope, and reports each result
 * both to a caller's TokenCallback and to one shared StateFlow of ApiResponse. fetch sets Loading
 * first, then Success for each emitted string or Error if the flow throws. Every endpoint writes
 * to the same state flow, so overlapping calls overwrite each other's state. fetchTest sends every
 * endpoint with fixed parameters and logs the results.
 */
package com.talterio.android.hktvmall.ui.viewmodel.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.data.intent.ApiResponse
import com.talterio.android.hktvlib.data.repository.ChatSdkRepository
import kotlinx.coroutines.launch
import com.solnobex.android.groupchat.data.models.chat.ApiEndpoint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.asStateFlow
import com.solnobex.android.groupchat.listener.TokenCallback

class ChatSdkViewModel : ViewModel() {

    private val repository: ChatSdkRepository by lazy { ChatSdkRepository() }

    private val _stateflow = MutableStateFlow<ApiResponse<String>>(ApiResponse.Init)
    val stateFlow = _stateflow.asStateFlow()

    /**
     * The when is exhaustive over ApiEndpoint, and UNREAD_COUNT maps to null, which makes the
     * return type nullable.
     */
    private fun requestFlow(
        key: ApiEndpoint,
        params: Map<String, String>
    ) = when (key) {
        ApiEndpoint.HSS_READ_ALL_MESSAGES_BY_TYPE -> repository.postReadAllByType(params)
        ApiEndpoint.HSS_LIST -> repository.fetchLastMessageV2(params)
        ApiEndpoint.UNREAD_COUNT -> null
        ApiEndpoint.HSS_MESSAGES -> repository.fetchMessageV2(params)
        ApiEndpoint.HSS_DELETE_MESSAGE -> repository.postDeleteMessage(params)
        ApiEndpoint.RECENT_ORDER -> repository.fetchRecentOrder(params)
        ApiEndpoint.HSS_CHATROOM_INFO -> repository.fetchChatRoomInfo(params)
    }

    fun fetch(
        apiEnum: ApiEndpoint,
        map: Map<String, String>,
        apiCallback: TokenCallback<String>
    ) {
        // Returning here leaves the state and callback untouched, so UNREAD_COUNT never reaches
        // the null branch below.
        if(apiEnum == ApiEndpoint.UNREAD_COUNT)return

        _stateflow.value = ApiResponse.Loading
        viewModelScope.launch {
            requestFlow(apiEnum, map)
                ?.catch {
                    apiCallback.onError(Exception(it))
                    _stateflow.emit(ApiResponse.Error(it))
                }?.collectLatest {
                    apiCallback.onSuccess(it)
                    _stateflow.emit(ApiResponse.Success(it))
                }
        }
    }

    fun fetchTest(){
        // One map instance is shared by every endpoint, so keys from earlier endpoints stay in it.
        val params = mutableMapOf<String,String>()

        val apiCallback = object : TokenCallback<String>{
            override fun onSuccess(data: String) {
                LogUtils.d("fetchSdkChat",data)
            }

            override fun onError(error: Exception) {
                LogUtils.e("fetchSdkChat",error.stackTraceToString())
            }
        }
        // map finishes before forEach runs, and every Pair holds the same map, so each fetch gets
        // all keys set in the whole loop.
        ApiEndpoint.values().map {
            when(it){
                ApiEndpoint.RECENT_ORDER -> params["storeCode"] = "string"
                ApiEndpoint.HSS_LIST -> params["lang"] = LanguageCodeUtils.getOCCLangCode()
                ApiEndpoint.HSS_CHATROOM_INFO -> {
                    params["lang"] = LanguageCodeUtils.getOCCLangCode()
                    params["messageTypeCode"] = "messageTypeCode"
                }
                ApiEndpoint.HSS_READ_ALL_MESSAGES_BY_TYPE -> params["messageTypeCode"] = "messageTypeCode"
                ApiEndpoint.HSS_DELETE_MESSAGE -> params["messageId"] = "-1"
                else -> {}
            }
            Pair(it,params)
        }.forEach {
            fetch(it.first,it.second,apiCallback)
        }
    }
}
