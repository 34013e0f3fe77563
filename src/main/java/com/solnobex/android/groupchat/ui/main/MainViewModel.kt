/*
 * Holds the main screen's state as LiveData and fills it from repositories and the ChatsManager
 * session. callAllCreateInfoAPI loads stored id sets and group data on the IO dispatcher. For each
 * of the user, customer and group parts, it either starts an async fetch or, when the stored data
 * still fits, runs the request inline and yields an already completed Success(null). The three
 * results are awaited in group, user, customer order, posted as one list and passed to
 * publishCombinedResults, which reads them by that index order.
 */
package com.solnobex.android.groupchat.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.resources.ChatsManager
import com.google.gson.internal.LinkedTreeMap
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.config.MqttJwt
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatUserInfo
import com.solnobex.android.groupchat.data.models.customerchat.CustomerUserProfile
import com.solnobex.android.groupchat.data.models.user.UserInfo
import com.solnobex.android.groupchat.data.repository.ConfigRepository
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.data.repository.UserRepository2
import com.solnobex.android.groupchat.utils.DataStorePreferences
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.data.models.chat.ApiEndpoint
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData as MutableObservableData
import androidx.lifecycle.LiveData as ObservableData

/**
 * Dependencies and the mutable LiveData fields are internal rather than private, so module code
 * holding this instance can read and post to them.
 */
class MainViewModel(
    internal val userRepository: UserRepository2,
    internal val customerChatRepository: CustomerChatRepository,
    internal val configRepository: ConfigRepository,
    internal val dataStore: DataStorePreferences
) : ViewModel() {
    /**
     * Each pair keeps the mutable LiveData internal and exposes a read-only view. Writes use
     * postValue, so they may come from any thread, and if several posts land before the main
     * thread runs, observers see only the last.
     */
    internal val _userInfoData = MutableObservableData<NetworkResult<*>>()
    val userInfoData: ObservableData<NetworkResult<*>> get() = _userInfoData

    internal val _languageData = MutableObservableData<Any?>()
    val languageData: LiveData<Any?> get() = _languageData

    internal val _messageTypeData = MutableObservableData<NetworkResult<String?>>()
    val messageTypeData: ObservableData<NetworkResult<String?>> get() = _messageTypeData

    internal val _allInfoData = MutableObservableData<List<Any?>>()
    val allInfoData: ObservableData<List<Any?>> get() = _allInfoData

    val showChatFlag = MutableLiveData<Boolean>()
    fun setShowChatFlag(show: Boolean) {
        showChatFlag.postValue(show)
    }

    val chatMessageData = MutableLiveData<Pair<ChatroomMessage, String?>>()

    /**
     * Starts as null so observers can tell a flag that was never set from an explicit false.
     */
    val sendingFlag = MutableLiveData<Boolean?>(null)
    fun setSendingFlag(start: Boolean) {
        sendingFlag.postValue(start)
    }

    val refreshFlag = MutableLiveData<Boolean>()
    fun setRefreshFlag(start: Boolean) {
        refreshFlag.postValue(start)
    }

    fun callAllCreateInfoAPI() {
        viewModelScope.launch {
            val userId = ChatsManager.getInstance().userId
            // CreateInfoLoader runs as the coroutine body on IO and yields two nullable id sets
            // and a map keyed by user id. A null set counts as one that lacks userId.
            val (userIdSet, customerIdSet, groupInfoMap) =
                withContext(Dispatchers.IO, CreateInfoLoader(this@MainViewModel))

            // With no session user, the safe call yields null and toString() passes the text
            // "null" to UserInfo.
            val sfUserInfo = UserInfo(ChatsManager.getInstance().user?.userInfo.toString())
            // A userId missing from the set sends the fetch through UserInfoCollector
            // concurrently. Otherwise postUserInfo is collected inline and its values are
            // discarded.
            val userDeferred = if (userIdSet == null || !userIdSet.contains(userId)) {
                async(block = UserInfoCollector(this@MainViewModel, sfUserInfo))
            } else {
                userRepository.postUserInfo(sfUserInfo).collect()
                CompletableDeferred(NetworkResult.Success(null))
            }
            // Awaiting here means the customer and group steps start only after the user step
            // ends. On the inline path, observers receive Success(null).
            _userInfoData.postValue(userDeferred.await())

            // A missing profile leaves name and email null in customerInfo.
            val profile = ChatsManager.getInstance().user?.userProfile?.let {
                Util.getGsonObject<CustomerUserProfile>(it)
            }
            val customerInfo = CustomerChatUserInfo(
                profile?.userName,
                profile?.userEmail,
                ChatsManager.getInstance().user?.userInfo
            )
            val customerDeferred = if (customerIdSet == null || !customerIdSet.contains(userId)) {
                async(block = CustomerInfoCollector(this@MainViewModel, customerInfo))
            } else {
                customerChatRepository.uploadUserInfo(customerInfo).collect()
                CompletableDeferred(NetworkResult.Success(null))
            }

            // The cast expects Gson's LinkedTreeMap. A missing entry makes token and domain null,
            // which sends this step to GroupInfoCollector.
            val groupInfo = groupInfoMap[userId] as LinkedTreeMap<*, *>?
            val token = groupInfo?.get("token") as String?
            val domain = groupInfo?.get("domain") as String?
            // "exp" is in seconds, the current time in milliseconds
            val expireTime = Util.decodeJwtPayload(token)?.get("exp")?.let { it.asLong * 1000 }
            // A missing, empty or expired token takes the async path
            val groupDeferred = if (token.isNullOrEmpty() || domain.isNullOrEmpty() ||
                expireTime != null && expireTime < Util.currentTimeMillis()
            ) {
                // For example, exp 100 gives expireTime 100000, and the fetch runs once the clock
                // passes it. With no exp claim, expireTime is null and only a blank token or
                // domain triggers it.
                async(block = GroupInfoCollector(this@MainViewModel))
            } else {
                // A still-valid token still refreshes the app config inline, feeding each emission
                // to NetworkResultCollector.
                configRepository.getAppConfig().collect(NetworkResultCollector(this@MainViewModel))
                CompletableDeferred(NetworkResult.Success(null))
            }

            // This order fixes the indices publishCombinedResults reads: 0 group, 1 user, 2
            // customer. A failed async rethrows here and the posts below are skipped.
            val list = awaitAll(groupDeferred, userDeferred, customerDeferred)
            _allInfoData.postValue(list)
            publishCombinedResults(list)
        }
    }

    fun fetchUserInfo(groupChatUserInfo: UserInfo) {
        viewModelScope.launch {
            // first() keeps only the first emission and then cancels the flow. An empty flow
            // throws NoSuchElementException.
            val result = userRepository.postUserInfo(groupChatUserInfo).first()
            _userInfoData.postValue(result)
        }
    }

    fun loadLanguage(language: String) {
        viewModelScope.launch {
            configRepository.getConfigByKey(language).collect(LanguageCollector())
        }
    }

    private inner class LanguageCollector : FlowCollector<NetworkResult<*>> {
        override suspend fun emit(value: NetworkResult<*>) {
            // Success posts its data and Error posts null. Other result kinds leave languageData
            // unchanged.
            when (value) {
                is NetworkResult.Success<*> -> {
                    _languageData.postValue(value.data)
                }

                is NetworkResult.Error -> {
                    _languageData.postValue(null)
                }

                else -> Unit
            }
        }
    }

    fun postChatMessage(message: ChatroomMessage, hssCaseId: String?) {
        // Message and case id travel as one pair, so observers never see one without the other;
        // hssCaseId may be null.
        chatMessageData.postValue(Pair(message, hssCaseId))
    }

    /**
     * The lock covers only the launch call, which returns at once. The API request runs later in
     * the coroutine, after the lock is released.
     */
    @Synchronized
    fun loadMessagesByType(type: String?) {
        viewModelScope.launch {
            // A null type is still sent, as a null value under messageTypeCode.
            val result = Util.callApi(
                mapOf("messageTypeCode" to type),
                ApiEndpoint.HSS_READ_ALL_MESSAGES_BY_TYPE
            )

            when (result) {
                is NetworkResult.Success<*> -> {
                    // Success posts the requested type, not the response body, so observers learn
                    // which type the call concerned.
                    _messageTypeData.postValue(NetworkResult.Success(type))
                }

                is NetworkResult.Error -> {
                    _messageTypeData.postValue(NetworkResult.Error(result.error))
                }

                else -> {}
            }
        }
    }

    internal suspend fun processUserInfoResult(result: NetworkResult<*>?) {
        // The unchecked cast assumes an MqttJwt payload. MqttTokenSaver then runs as the coroutine
        // body on IO.
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, MqttTokenSaver(result as NetworkResult<MqttJwt>?, this))
    }

    internal suspend fun processCustomerProfile(chatroomType: ChatroomType, luid: String) {
        withContext(Dispatchers.IO, IdSetUpdater(chatroomType, this, luid))
    }

    internal fun publishCombinedResults(results: List<Any?>) {
        // The indices and casts follow the awaitAll order above. A list shorter than three throws
        // IndexOutOfBoundsException.
        val mqttJwtResult = results[0] as NetworkResult<MqttJwt>
        val userInfoResult = results[1] as NetworkResult<*>
        val customerProfileResult = results[2] as NetworkResult<*>

        val loginUserId = ChatsManager.getInstance().userId

        // This scope is not tied to viewModelScope, so the save keeps running after the view model
        // is cleared. A null userId reaches it as the text "null".
        CoroutineScope(Dispatchers.IO).launch(
            block = SaveResultsCoroutine(userInfoResult, this, loginUserId.toString(), customerProfileResult, mqttJwtResult)
        )
    }
}
