/*
 * Exposes chatroom, message, participant and sharing requests as suspend functions that return
 * NetworkResult values, so they must be called from a coroutine. Each method builds its service
 * from networkManager on every call. That service is ChatroomApi in every method except
 * getChatroomList, which uses ExploreApi. The request then goes to an apiCall overload inherited
 * from BaseRepository, either as a lambda that calls the service or as a call object built from
 * the service and the method's arguments. getGroups alone uses safeApiCall and keeps a typed
 * result, and since the class holds no state beyond networkManager, the methods need no particular
 * call order.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.models.NetworkResult
import app.database.NetworkManager
import com.solnobex.android.groupchat.data.models.chat.BlockUserModel
import com.solnobex.android.groupchat.data.models.chat.ChangedRoleModel
import com.solnobex.android.groupchat.data.models.chat.DeleteMessageModel
import com.solnobex.android.groupchat.data.models.chat.PinMessageModel
import com.solnobex.android.groupchat.data.models.chat.ReportInfo
import com.solnobex.android.groupchat.data.models.chat.SendMessageModel
import com.solnobex.android.groupchat.data.models.chat.UpdateChatroomInfoModel
import com.solnobex.android.groupchat.data.models.share.Group
import com.solnobex.android.groupchat.data.models.share.ShareBody
import com.solnobex.android.groupchat.data.network.ChatroomApi
import com.solnobex.android.groupchat.data.network.ExploreApi

/**
 * Handles chat-related API calls
 */
class ChatApi(private val networkManager: NetworkManager) : BaseRepository(networkManager.retrofit) {

    // Chatroom Info APIs
    suspend fun getChatroomInfo(chatroomId: Long?): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        // When chatroomId is null, the labelled return leaves the lambda with null before the
        // service is used, so no request is made. What apiCall reports for that null is decided in
        // BaseRepository.
        return apiCall { apiService.getChatroomInfo(chatroomId ?: return@apiCall null) }
    }

    /**
     * The service is created first because RefreshChatroomCall takes it as a constructor argument,
     * along with refresh and chatroomId unchanged.
     */
    suspend fun getUnreadChatrooms(refresh: Boolean, chatroomId: Long): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall(RefreshChatroomCall(apiService, refresh, chatroomId))
    }

    suspend fun updateChatroomInfo(chatroomId: Long, body: UpdateChatroomInfoModel): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall(UpdateChatroomCall(apiService, chatroomId, body))
    }

    // Message APIs
    suspend fun sendMessage(
        chatroomId: Long,
        body: SendMessageModel
    ): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall(SendMessageCall(apiService, chatroomId, body))
    }

    /**
     * offset and page may be null and are forwarded unchanged. All five arguments go positionally
     * into getChatroomMessages, so their order must match its parameter list.
     */
    suspend fun fetchMessages(chatroomId: Long, limit: Int, asc: Boolean, offset: Long?, page: Long?): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall { apiService.getChatroomMessages(chatroomId, limit, asc, offset, page) }
    }

    /**
     * userIds and pageSize may be null and reach FetchChatHistoryCall unchanged, together with the
     * query flag.
     */
    suspend fun getRelatedMessages(chatroomId: Long, query: Boolean, userIds: Long?, pageSize: Long?): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall(FetchChatHistoryCall(apiService, chatroomId, query, userIds, pageSize))
    }

    /**
     * Messages of the chatroom's admins, older than time and fromId; both are null for the first page.
     */
    suspend fun getAdminMessages(chatroomId: Long, time: Long?, fromId: Long?): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall { apiService.getAdminMessages(chatroomId, time, fromId) }
    }

    suspend fun deleteMessage(
        chatroomId: Long,
        messageId: Long,
        body: DeleteMessageModel
    ): NetworkResult<*> {
        // The request goes through the service's blockMessage endpoint with chatroomId, messageId
        // and the DeleteMessageModel body.
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall { apiService.blockMessage(chatroomId, messageId, body) }
    }

    // Participant APIs
    suspend fun loadMessages(
        chatroomId: Long,
        role: ArrayList<Long>,
        userIds: Int,
        onlineStatus: Int?
    ): NetworkResult<*> {
        // This calls getChatroomParticipants, passing the role id list, userIds and the nullable
        // onlineStatus in that order.
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall {
            apiService.getChatroomParticipants(
                chatroomId,
                role,
                userIds,
                onlineStatus
            )
        }
    }

    suspend fun getPinnedRecords(chatroomId: Long, pinned: Boolean, offset: Long?): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall { apiService.getPinnedMessages(chatroomId, pinned, offset) }
    }

    suspend fun changeRole(
        chatroomId: Long,
        userId: String,
        body: ChangedRoleModel
    ): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall {
            apiService.changeUserRole(
                chatroomId,
                userId,
                body
            )
        }
    }

    /**
     * The call object receives messageId before chatroomId, the reverse of this method's parameter
     * order, so any change here must keep that order.
     */
    suspend fun reportMessage(chatroomId: Long, messageId: Long, body: ReportInfo): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall(ReportUserCall(apiService, messageId, chatroomId, body))
    }

    suspend fun blockUser(chatroomId: Long, userId: String, body: BlockUserModel): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall { apiService.blockUser(chatroomId, userId, body) }
    }

    /**
     * Takes a numeric id and converts it to text for removeUser, so 42 becomes "42". blockUser and
     * changeRole already take userId as a String.
     */
    suspend fun unblockUser(chatroomId: Long, userId: Long): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall { apiService.removeUser(chatroomId, userId.toString()) }
    }

    suspend fun getChatroomAdmins(chatroomId: Long, body: ArrayList<Long>): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall { apiService.getChatroomAdmins(chatroomId, body) }
    }

    /**
     * deleteChatroom and leaveChatroom both wrap a GetMessageCall built from the service and
     * chatroomId alone, so the two methods pass identical arguments.
     */
    suspend fun deleteChatroom(chatroomId: Long): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall(GetMessageCall(apiService, chatroomId))
    }

    // Message Interaction APIs
    suspend fun markAsRead(chatroomId: Long, messageId: Long): NetworkResult<*> {
        // chatroomId and messageId go into GetUnreadCountCall in that order.
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall(GetUnreadCountCall(apiService, chatroomId, messageId))
    }

    suspend fun reportChatroom(chatroomId: Long, body: ReportInfo): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall(ReportMessageCall(apiService, chatroomId, body))
    }

    /**
     * The nickname string is passed as the body of SearchMessageCall along with chatroomId.
     */
    suspend fun updateNickname(chatroomId: Long, body: String): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall(SearchMessageCall(apiService, chatroomId, body))
    }

    suspend fun pinMessage(chatroomId: Long, body: PinMessageModel): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall(PinMessageCall(apiService, chatroomId, body))
    }

    // Utility APIs
    suspend fun shareContent(body: ShareBody): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall(ShareCall(apiService, body))
    }

    /**
     * Groups the user can share to; a null query lists them all.
     */
    suspend fun getGroups(query: String?): NetworkResult<List<Group>> {
        // Unlike the other methods, this uses safeApiCall and keeps the element type, so callers
        // get NetworkResult<List<Group>> rather than a star-projected result.
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return safeApiCall { apiService.getShareGroups(query) }
    }

    // Chatroom List API
    suspend fun getChatroomList(): NetworkResult<*> {
        // The only method that builds an ExploreApi service. It returns the result of
        // getCategoriesList.
        val apiService = networkManager.createService(ExploreApi::class.java)
        return apiCall { apiService.getCategoriesList() }
    }

    /**
     * This overload sends the invite code to getShareList. Because the code is a non-null String,
     * a null literal argument resolves to the Long? overload instead.
     */
    suspend fun joinChatroom(inviteCode: String): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall { apiService.getShareList(inviteCode) }
    }

    suspend fun leaveChatroom(chatroomId: Long): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall(GetMessageCall(apiService, chatroomId))
    }

    /**
     * chatroomId may be null here and reaches GetChatroomCall unchanged, unlike getChatroomInfo,
     * which makes no request on null.
     */
    suspend fun joinChatroom(chatroomId: Long?): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall(GetChatroomCall(apiService, chatroomId))
    }

    suspend fun unpinMessage(chatroomId: Long, messageId: Long): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        return apiCall { apiService.unpinMessage(chatroomId, messageId) }
    }

    suspend fun getChatrooms(isEnabled: Boolean, chatroomId: Long): NetworkResult<*> {
        val apiService = networkManager.createService(ChatroomApi::class.java)
        // isEnabled and chatroomId go to the ChatroomApi getChatroomList endpoint. This is
        // distinct from getChatroomList in this class, which queries ExploreApi.
        return apiCall { apiService.getChatroomList(isEnabled, chatroomId) }
    }
}
