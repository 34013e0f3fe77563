/*
 * Drives an HSS chatroom: it fetches the chatroom info, then an initial window of messages around
 * the last read one, pages further messages forward and backward, and deletes messages, publishing
 * each outcome through LiveData. Every request runs in viewModelScope through Util.callApi, and
 * every successful body is parsed with Gson, where a parse failure becomes a null result. A
 * successful getHSSChatroomInfo starts initCallGetHSSChatroomMessages. The forwardLoading and
 * backwardLoading flags make a paging call return early while a load in that direction is marked
 * as running, and the initial load holds forwardLoading too. The hasForwardMessages,
 * hasBackwardMessages and scrollIndex fields are written by the loads for callers to read.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.resources.ChatsManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.hss.HssChatroomInfo
import com.solnobex.android.groupchat.data.models.hss.HssChatroomItem
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.hasEnoughItems
import com.solnobex.android.groupchat.data.models.chat.ApiEndpoint
import com.solnobex.android.groupchat.data.models.chat.LoadType
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

class HssChatroomViewModel : ViewModel() {
    private val _chatroomInfo = MutableLiveData<NetworkResult<HssChatroomInfo?>>()
    val chatroomInfo: LiveData<NetworkResult<HssChatroomInfo?>>
        get() = _chatroomInfo

    /**
     * Each post pairs the kind of load with its items; a null list means the request or its
     * parsing failed, and getForwardMessages and getBackwardMessages still post it, so a failed
     * page still produces an update.
     */
    private val _messages = MutableLiveData<Pair<LoadType, List<HssChatroomItem>?>>()
    val messages: LiveData<Pair<LoadType, List<HssChatroomItem>?>>
        get() = _messages

    private val _deleteResult = MutableLiveData<NetworkResult<ChatroomMessage?>>()
    val deleteResult: LiveData<NetworkResult<ChatroomMessage?>>
        get() = _deleteResult

    /**
     * Position just after the last read message within the initial list, set only by
     * initCallGetHSSChatroomMessages; nothing here clears it, so it keeps its earlier value when a
     * later initial load does not set it.
     */
    var scrollIndex: Int? = null

    /**
     * True while a forward page or the initial load is running; getForwardMessages returns without
     * requesting while it is true.
     */
    @Volatile
    var forwardLoading: AtomicBoolean = AtomicBoolean(false)
        private set

    /**
     * True while a backward page is running; getBackwardMessages returns without requesting while
     * it is true.
     */
    @Volatile
    var backwardLoading: AtomicBoolean = AtomicBoolean(false)
        private set

    /**
     * Result of hasEnoughItems on the latest forward page; getForwardMessages resets it to false
     * on an initial load.
     */
    var hasForwardMessages = false

    /**
     * Result of hasEnoughItems on the latest backward page, or on the first page when
     * getForwardMessages does an initial load.
     */
    var hasBackwardMessages = false

    fun getBackwardMessages(messageType: String?, messageId: Long?) {
        viewModelScope.launch {

            // A call that arrives while a backward load is running is dropped, not queued.
            if (backwardLoading.get()) {
                return@launch
            }

            backwardLoading.set(true)

            val lang = ChatsManager.getInstance().settings?.language?.name

            // messageId.toString() sends the text "null" when no id is given, because Kotlin's
            // toString on a null reference yields that string.
            val params = mapOf(
                "messageTypeCode" to messageType,
                "fetchBackward" to "true",
                "lang" to lang,
                "messageId" to messageId.toString()
            )

            // An Error or Loading result and any Gson failure all collapse to null.
            val hssMessages: List<HssChatroomItem>? = when (val result = Util.callApi(params, ApiEndpoint.HSS_MESSAGES)) {
                is NetworkResult.Success -> {
                    val chatroomInfoStr = result.data
                    try {
                        val gson = Gson()
                        val type = object : TypeToken<List<HssChatroomItem>>() {}.type
                        gson.fromJson(chatroomInfoStr, type)
                    } catch (e: Exception) {
                        // silently catch
                        null
                    }
                }
                is NetworkResult.Error,
                is NetworkResult.Loading -> {
                    null
                }
            }

            // Cleared whether or not the request succeeded.
            backwardLoading.set(false)

            // On failure hasBackwardMessages keeps its previous value.
            hssMessages?.let {
                hasBackwardMessages = hasEnoughItems(it)
            }

            _messages.postValue(Pair(LoadType.LOAD_BACKWARD, hssMessages))
        }
    }

    fun getForwardMessages(messageType: String?, currentMessages: List<ChatroomMessage>?) {
        viewModelScope.launch {

            if (forwardLoading.get()) {
                return@launch
            }

            forwardLoading.set(true)

            // The last current message anchors the next page; with a null or empty list, or a null
            // last id, messageId is null and the current time is sent as creationDate instead.
            val messageId = currentMessages?.lastOrNull()?.id
            val creationDate = if (messageId == null) Util.currentTimeMillis() else null
            val lang = ChatsManager.getInstance().settings?.language?.name

            // A null currentMessages makes this an initial load: fetchBackward becomes "true" and
            // the result is posted as INIT rather than LOAD_FORWARD. An empty but non-null list
            // still sends fetchBackward "false", with the current time as creationDate.
            val params = mapOf(
                "messageTypeCode" to messageType,
                "fetchBackward" to (currentMessages == null).toString(),
                "lang" to lang,
                "messageId" to messageId.toString(),
                "creationDate" to creationDate.toString()
            )

            val hssMessages: List<HssChatroomItem>? = when (val result = Util.callApi(params, ApiEndpoint.HSS_MESSAGES)) {
                is NetworkResult.Success -> {
                    val chatroomInfoStr = result.data
                    try {
                        val gson = Gson()
                        val type = object : TypeToken<List<HssChatroomItem>>() {}.type
                        gson.fromJson(chatroomInfoStr, type)
                    } catch (e: Exception) {
                        // silently catch
                        null
                    }
                }
                is NetworkResult.Error,
                is NetworkResult.Loading -> {
                    null
                }
            }

            forwardLoading.set(false)

            hssMessages?.let {
                // For an initial load the page sets the backward flag, and hasForwardMessages is
                // reset to false.
                if (currentMessages == null) {
                    hasBackwardMessages = hasEnoughItems(it)
                    hasForwardMessages = false
                    _messages.postValue(Pair(LoadType.INIT, it))
                } else {
                    hasForwardMessages = hasEnoughItems(it)
                    _messages.postValue(Pair(LoadType.LOAD_FORWARD, it))
                }
            } ?: run {
                if (currentMessages == null) {
                    _messages.postValue(Pair(LoadType.INIT, null))
                } else {
                    _messages.postValue(Pair(LoadType.LOAD_FORWARD, null))
                }
            }
        }
    }

    @Synchronized
    fun getHSSChatroomInfo(messageType: String?) {
        viewModelScope.launch {
            val lang = ChatsManager.getInstance().settings?.language?.name

            val params = mapOf(
                "messageTypeCode" to messageType,
                "lang" to lang
            )

            // A Loading result posts nothing, so chatroomInfo keeps its last value.
            when (val result = Util.callApi(params, ApiEndpoint.HSS_CHATROOM_INFO)) {
                is NetworkResult.Success -> {
                    val chatroomInfoStr = result.data
                    val hssChatroomInfo: HssChatroomInfo? = try {
                        val gson = Gson()
                        val type = object : TypeToken<HssChatroomInfo?>() {}.type
                        gson.fromJson(chatroomInfoStr, type)
                    } catch (e: Exception) {
                        // silently catch
                        null
                    }

                    // A body that fails to parse, or parses to null, is posted as an Error with no
                    // cause. On success the initial message load uses the messageTypeCode and
                    // lastReadMessageId from the parsed info, not the messageType argument.
                    if (hssChatroomInfo != null) {
                        _chatroomInfo.postValue(NetworkResult.Success(hssChatroomInfo))
                        initCallGetHSSChatroomMessages(hssChatroomInfo.messageTypeCode, hssChatroomInfo.lastReadMessageId)
                    } else {
                        _chatroomInfo.postValue(NetworkResult.Error(null))
                    }

                }
                is NetworkResult.Error -> {
                    _chatroomInfo.postValue(NetworkResult.Error(result.error))
                }
                is NetworkResult.Loading -> {
                }
            }
        }
    }

    // Loads the messages after the given one, then the ones before it, and posts both as one list
    @Synchronized
    fun initCallGetHSSChatroomMessages(messageType: String?, messageId: Long?) {
        viewModelScope.launch {

            // Holding forwardLoading for the whole initial load makes getForwardMessages return
            // early until it ends; backwardLoading is not touched here.
            forwardLoading.set(true)

            val finalList = arrayListOf<HssChatroomItem>()
            val lang = ChatsManager.getInstance().settings?.language?.name

            // Without a message id both requests are anchored at the current time; with one, the
            // forward request is anchored at the id and sends no creationDate.
            val startPressent = if (messageId != null) {
                null
            } else {
                Util.currentTimeMillis()
            }
            var dateToFetchBackward: Long? = startPressent

            val forwardApiParams = mapOf(
                "messageTypeCode" to messageType,
                "fetchBackward" to "false",
                "lang" to lang
            )

            // The forward request sends one less than the given id, for example "499" for
            // messageId 500.
            val forwardParams = messageId?.let {
                forwardApiParams + mapOf(
                    "messageId" to (messageId - 1).toString(),
                )
            } ?: run {
                forwardApiParams + mapOf(
                    "creationDate" to startPressent.toString()
                )
            }

            when (val result = Util.callApi(forwardParams, ApiEndpoint.HSS_MESSAGES)) {
                is NetworkResult.Success -> {
                    val chatroomInfoStr = result.data
                    val hssMessages: List<HssChatroomItem>? = try {
                        val gson = Gson()
                        val type = object : TypeToken<List<HssChatroomItem>>() {}.type
                        gson.fromJson(chatroomInfoStr, type)
                    } catch (e: Exception) {
                        // silently catch
                        null
                    }

                    if (hssMessages != null) {

                        hasForwardMessages = hasEnoughItems(hssMessages)

                        // The backward request is anchored at the creation date of the first
                        // forward item. If the forward call failed or returned nothing, the date
                        // stays startPressent, which is null when messageId was given, and the
                        // backward params then fall back to the current time.
                        if (hssMessages.isNotEmpty()) {
                            finalList.addAll(hssMessages)
                            dateToFetchBackward = hssMessages[0].creationDate
                        }
                    }

                }
                is NetworkResult.Error -> {
                }
                is NetworkResult.Loading -> {
                }
            }

            val backwardApiParams = mapOf(
                "messageTypeCode" to messageType,
                "fetchBackward" to "true",
                "lang" to lang,
                "creationDate" to (dateToFetchBackward ?: Util.currentTimeMillis()).toString()
            )

            when (val result = Util.callApi(backwardApiParams, ApiEndpoint.HSS_MESSAGES)) {
                is NetworkResult.Success -> {
                    val chatroomInfoStr = result.data
                    val hssMessages: List<HssChatroomItem>? = try {
                        val gson = Gson()
                        val type = HssChatroomMessageListTypeToken().type
                        gson.fromJson(chatroomInfoStr, type)
                    } catch (e: Exception) {
                        // silently catch
                        null
                    }

                    if (hssMessages != null) {

                        hasBackwardMessages = hasEnoughItems(hssMessages)

                        // Backward items are inserted in front, so the final list is the backward
                        // page followed by the forward page, each in the order its response gave.
                        finalList.addAll(0, hssMessages)

                        if (finalList.isNotEmpty()) {
                            // Example: with 10 items and messageId found at index 3, scrollIndex
                            // becomes 4. It is left unchanged when the id is not in the list,
                            // messageId is null, the list has one item, or the message is the last
                            // item. It is computed only when the backward response parsed, so a
                            // failed backward call leaves it unchanged even if forward items were
                            // found.
                            val index = finalList.indexOfFirst { it.id == messageId }
                            if (index != -1) {
                                if (messageId != null && finalList.size > 1 && index != finalList.size-1) {
                                    scrollIndex = index + 1
                                }
                            }
                        }

                    }

                }
                is NetworkResult.Error -> {
                }
                is NetworkResult.Loading -> {
                }
            }

            // Always posts a non-null list as INIT, which is empty when both requests failed.
            _messages.postValue(Pair(LoadType.INIT, finalList))

            // Cleared only after the post, so forward paging stays blocked until the initial list
            // has been posted.
            forwardLoading.set(false)
        }
    }

    @Synchronized
    fun deleteMessage(message: ChatroomMessage?) {
        viewModelScope.launch {
            // A null message sends the text "null" as messageId, and a successful result then
            // carries that null message.
            val params = mapOf(
                "messageId" to message?.id.toString()
            )

            val result = Util.callApi(params, ApiEndpoint.HSS_DELETE_MESSAGE)
            // Only a Success result counts as a successful delete. The posted value is the message
            // that was passed in.
            if (result is NetworkResult.Success) {
                _deleteResult.postValue(NetworkResult.Success(message))
            } else {
                _deleteResult.postValue(NetworkResult.Error(null))
            }
        }
    }

}
