/*
 * Exposes customer chat requests as suspend functions that callers await from a coroutine. Each
 * method asks the NetworkManager for a service interface, mostly CustomerChatService and
 * ChatroomApi for the search, and then hands the request to the inherited execute. Most methods
 * wrap a single service call in a lambda, while five pass a prebuilt call object instead. The
 * class keeps no state beyond the manager, and every return type is whatever execute yields for
 * that request.
 */
package repository

import com.solnobex.android.groupchat.data.network.ChatroomApi
import com.solnobex.android.groupchat.data.network.CustomerChatService
import com.solnobex.android.groupchat.data.models.chat.ReportInfo
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatUserInfo
import com.solnobex.android.groupchat.data.models.customerchat.CustomerWarningDetectRequest
import com.solnobex.android.groupchat.data.models.customerchat.SendMessageModel
import com.solnobex.android.groupchat.data.models.customerchat.NicknameModel
import app.customerchat.api.BaseRepository
import app.customerchat.api.ChatIdCall
import app.customerchat.api.ChatRangeCall
import app.customerchat.api.ReportChatCall
import app.customerchat.api.ReportRangeCall
import app.customerchat.api.SendCustomerMessageCall
import app.database.NetworkManager

/**
 * Passes the manager's retrofit instance up to BaseRepository and also keeps the manager, because
 * each method below calls createService on it again every time it runs.
 */
class CustomerChatApi(private val networkManager: NetworkManager) : BaseRepository(networkManager.retrofit) {

    /**
     * Return types are inferred from execute, so changing what a service method returns silently
     * changes the type these functions hand to their callers.
     */
    suspend fun updateUserInfo(info: CustomerChatUserInfo) =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute {
                api.updateCustomerUserInfo(info)
            }
        }

    suspend fun detectWarning(request: CustomerWarningDetectRequest) =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute {
                api.detectWarningContent(request)
            }
        }

    suspend fun fetchUnread() =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute {
                api.getCustomerWarningContent()
            }
        }

    suspend fun deleteChat(chatId: Long) =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute {
                api.muteMerchant(chatId)
            }
        }

    suspend fun queryMember(token: String) =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute {
                api.getChatroomListEmptyImage(token)
            }
        }

    // The second parameter of getChatroomMessages keeps its default value.
    suspend fun fetchMessages(chatId: Long, isUnread: Boolean, start: Long?, end: Long?) =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute {
                // Naming isUnread, start and end lets them skip the defaulted second parameter;
                // start and end may be null and are forwarded unchanged.
                api.getChatroomMessages(chatId, isUnread = isUnread, start = start, end = end)
            }
        }

    // The third parameter of getCustomerChatroomList keeps its default value.
    suspend fun fetchHistory(chatId: Long, isFirstPage: Boolean, isAscending: Boolean) =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute {
                // isFirstPage fills the second position directly while isAscending is named to
                // skip the defaulted third one, so reordering the service's parameters would
                // require updating this call.
                api.getCustomerChatroomList(chatId, isFirstPage, isAscending = isAscending)
            }
        }

    suspend fun fetchAll() =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute {
                api.getAverageResponseTimeMaxLimit()
            }
        }

    suspend fun fetchByToken(token: String) =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute {
                api.getCustomerChatroomInfoByStore(token)
            }
        }

    /**
     * This is the only method that builds a ChatroomApi service rather than CustomerChatService;
     * the query string is forwarded as given, even when empty.
     */
    suspend fun searchChatRoom(query: String) =
        networkManager.createService(ChatroomApi::class.java).let { api ->
            execute {
                api.getExploreChatrooms(query)
            }
        }

    suspend fun closeChat(chatId: Long) =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute {
                api.sendGreetingMessage(
                    chatId
                )
            }
        }

    suspend fun updateStatus(chatroomId: Long, messageId: Long, attachmentId: Long) =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute {
                // All three ids are Long and passed by position, so the compiler would not catch
                // them being swapped relative to the clickAttachment parameters.
                api.clickAttachment(chatroomId, messageId, attachmentId)
            }
        }

    suspend fun getChat(chatId: Long) =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute {
                api.getCustomerChatroomInfo(chatId)
            }
        }

    suspend fun updateNickname(chatId: Long, model: NicknameModel) =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute {
                // Only the nickname field of the model is forwarded; any other data in
                // NicknameModel never reaches the service.
                api.redirectToSystem(chatId, model.nickname)
            }
        }

    /**
     * From here on, the request is packaged as a call object holding the service and its
     * arguments, and execute receives that object instead of a lambda. chatId and dialogueId are
     * both Long, so their order must match ChatRangeCall's constructor.
     */
    suspend fun markDialogueAsRead(chatId: Long, dialogueId: Long) =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute(ChatRangeCall(api, chatId, dialogueId))
        }

    suspend fun reportUser(chatId: Long, info: ReportInfo) =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute(ReportChatCall(api, chatId, info))
        }

    suspend fun reportMessage(chatId: Long, messageId: Long, info: ReportInfo) =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute(ReportRangeCall(api, chatId, messageId, info))
        }

    suspend fun sendMessage(chatId: Long, model: SendMessageModel) =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute(SendCustomerMessageCall(api, chatId, model))
        }

    /**
     * ChatIdCall receives only the service and chatId, with no message or range limits.
     */
    suspend fun readMessages(chatId: Long) =
        networkManager.createService(CustomerChatService::class.java).let { api ->
            execute(ChatIdCall(api, chatId))
        }
}
