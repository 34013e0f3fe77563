/*
 * Wraps calls to the chat server's ChatApi in cold Flows that a caller collects to run each
 * request. Every method builds a flow whose body calls one ChatApi method and emits its
 * NetworkResult, and many first emit NetworkResult.Loading so a collector can show progress before
 * the result arrives. flowOn(Dispatchers.IO) moves the flow body, and so the network call, onto
 * the IO dispatcher, while values still reach the collector in its own context. The methods share
 * no state beyond the injected API, and each collection issues a fresh request.
 */
package com.solnobex.android.groupchat.data.repository

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.BlockUserModel
import com.solnobex.android.groupchat.data.models.chat.ChangedRoleModel
import com.solnobex.android.groupchat.data.models.chat.DeleteMessageModel
import com.solnobex.android.groupchat.data.models.chat.PinMessageModel
import com.solnobex.android.groupchat.data.models.chat.ReportInfo
import com.solnobex.android.groupchat.data.models.chat.SendMessageModel
import com.solnobex.android.groupchat.data.models.chat.UpdateChatroomInfoModel
import com.solnobex.android.groupchat.data.models.share.Group
import com.solnobex.android.groupchat.data.models.share.ShareBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.customerchat.api.ChatApi

/**
 * Holds no cache or state beyond chatRemoteDataSource, so repeated or concurrent calls are
 * independent and each result comes straight from the API.
 */
class ChatRepository(private val chatRemoteDataSource: ChatApi) {
    /**
     * Calling this only builds the flow. blockUser on the API runs when the flow is collected, and
     * again on each new collection. Collectors see Loading and then the API result. If the API
     * call throws, the exception ends the flow after Loading, because nothing here catches it.
     */
    suspend fun blockUser(
        chatroomId: Long,
        userId: String,
        model: BlockUserModel
    ): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        // Runs on the IO dispatcher because of the flowOn below, so a blocking client call here
        // does not hold the collector's thread.
        val result = chatRemoteDataSource.blockUser(chatroomId, userId, model)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun changeRole(
        chatroomId: Long,
        userId: String,
        model: ChangedRoleModel
    ): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        val result = chatRemoteDataSource.changeRole(chatroomId, userId, model)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun deleteMessage(
        chatroomId: Long,
        messageId: Long,
        model: DeleteMessageModel
    ): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        val result = chatRemoteDataSource.deleteMessage(chatroomId, messageId, model)
        emit(result)
    }.flowOn(Dispatchers.IO)

    /**
     * Unlike blockUser, the user id here is a Long and no model body is sent.
     */
    suspend fun unblockUser(
        chatroomId: Long,
        userId: Long
    ): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        val result = chatRemoteDataSource.unblockUser(chatroomId, userId)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun getChatroomAdmins(
        chatroomId: Long,
        userIds: ArrayList<Long>
    ): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        val result = chatRemoteDataSource.getChatroomAdmins(chatroomId, userIds)
        emit(result)
    }.flowOn(Dispatchers.IO)

    /**
     * No Loading is emitted here, so a collector receives exactly one value, the API result. The
     * same holds for getChatrooms, fetchMessages, getNetworkResults, getPinnedRecords,
     * getRelatedMessages, getUnreadChatrooms, deleteChatroom and markAsRead.
     */
    suspend fun leaveChatroom(
        chatroomId: Long,
    ): Flow<NetworkResult<*>> = flow {
        val result = chatRemoteDataSource.leaveChatroom(chatroomId)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun getChatrooms(enable: Boolean, chatroomId: Long): Flow<NetworkResult<*>> = flow {
        val result = chatRemoteDataSource.getChatrooms(enable, chatroomId)
        emit(result)
    }.flowOn(Dispatchers.IO)

    /**
     * startMessageId and endMessageId default to null and are passed through unchanged, so a
     * caller that gives neither leaves the message range to the API.
     */
    suspend fun fetchMessages(
        chatroomId: Long,
        limit: Int,
        ascending: Boolean,
        startMessageId: Long? = null,
        endMessageId: Long? = null
    ): Flow<NetworkResult<*>> = flow {
        val result = chatRemoteDataSource.fetchMessages(
            chatroomId,
            limit,
            ascending,
            startMessageId,
            endMessageId
        )
        emit(result)
    }.flowOn(Dispatchers.IO)

    /**
     * ascending is a nullable Int here, unlike the Boolean in fetchMessages, and is forwarded as
     * is.
     */
    suspend fun loadMessages(
        chatroomId: Long,
        messageIds: ArrayList<Long>,
        limit: Int,
        ascending: Int?
    ): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        val result = chatRemoteDataSource.loadMessages(chatroomId, messageIds, limit, ascending)
        emit(result)
    }.flowOn(Dispatchers.IO)

    /**
     * Emits the result of the API's getChatroomList with no preceding Loading value.
     */
    suspend fun getNetworkResults(): Flow<NetworkResult<*>> = flow {
        val result = chatRemoteDataSource.getChatroomList()
        emit(result)
    }.flowOn(Dispatchers.IO)

    /**
     * Overloaded with the join-code version below, so the argument type picks the overload. A
     * nullable id is passed to the API unchanged.
     */
    suspend fun joinChatroom(chatroomId: Long?): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        val result = chatRemoteDataSource.joinChatroom(chatroomId)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun unpinMessage(chatroomId: Long, messageId: Long): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        val result = chatRemoteDataSource.unpinMessage(chatroomId, messageId)
        emit(result)
    }.flowOn(Dispatchers.IO)

    /**
     * Joins by a code string rather than by id, with the same Loading-then-result sequence as the
     * id overload.
     */
    suspend fun joinChatroom(joinCode: String): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        val result = chatRemoteDataSource.joinChatroom(joinCode)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun getPinnedRecords(
        roomId: Long,
        pinned: Boolean,
        offset: Long?
    ): Flow<NetworkResult<*>> = flow {
        val result = chatRemoteDataSource.getPinnedRecords(roomId, pinned, offset)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun getRelatedMessages(
        chatroomId: Long,
        firstLoad: Boolean,
        fromId: Long?,
        intervalInDays: Long?
    ): Flow<NetworkResult<*>> = flow {
        val result =
            chatRemoteDataSource.getRelatedMessages(chatroomId, firstLoad, fromId, intervalInDays)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun getAdminMessages(
        chatroomId: Long,
        time: Long?,
        fromId: Long?
    ): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        val result = chatRemoteDataSource.getAdminMessages(chatroomId, time, fromId)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun getUnreadChatrooms(refresh: Boolean, roomId: Long): Flow<NetworkResult<*>> = flow {
        val result = chatRemoteDataSource.getUnreadChatrooms(refresh, roomId)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun getChatroomInfo(roomId: Long?): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        val result = chatRemoteDataSource.getChatroomInfo(roomId)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun deleteChatroom(roomId: Long): Flow<NetworkResult<*>> = flow {
        val result = chatRemoteDataSource.deleteChatroom(roomId)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun pinMessage(chatroomId: Long, model: PinMessageModel): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        val result = chatRemoteDataSource.pinMessage(chatroomId, model)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun markAsRead(chatroomId: Long, messageId: Long): Flow<NetworkResult<*>> = flow {
        val result = chatRemoteDataSource.markAsRead(chatroomId, messageId)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun updateNickname(chatroomId: Long, nickname: String): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        val result = chatRemoteDataSource.updateNickname(chatroomId, nickname)
        emit(result)
    }.flowOn(Dispatchers.IO)

    /**
     * Forwards to the API's reportChatroom with the chatroom id and ReportInfo. No separate user
     * id is passed.
     */
    suspend fun reportUser(chatroomId: Long, info: ReportInfo): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        val result = chatRemoteDataSource.reportChatroom(chatroomId, info)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun reportMessage(
        chatroomId: Long,
        messageId: Long,
        info: ReportInfo
    ): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        val result = chatRemoteDataSource.reportMessage(chatroomId, messageId, info)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun sendMessage(
        chatroomId: Long,
        model: SendMessageModel
    ): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        val result = chatRemoteDataSource.sendMessage(chatroomId, model)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun shareContent(body: ShareBody): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        val result = chatRemoteDataSource.shareContent(body)
        emit(result)
    }.flowOn(Dispatchers.IO)

    /**
     * This is the only builder here that is not suspend and the only one with a typed result, so
     * collectors get NetworkResult<List<Group>> without casting. The API result is emitted
     * directly after Loading.
     */
    fun getGroups(query: String?): Flow<NetworkResult<List<Group>>> = flow {
        emit(NetworkResult.Loading)
        emit(chatRemoteDataSource.getGroups(query))
    }.flowOn(Dispatchers.IO)

    /**
     * Follows the same Loading-then-result pattern, and the model is sent to the API exactly as
     * given.
     */
    suspend fun updateChatroomInfo(
        roomId: Long,
        model: UpdateChatroomInfoModel
    ): Flow<NetworkResult<*>> = flow {
        emit(NetworkResult.Loading)
        val result = chatRemoteDataSource.updateChatroomInfo(roomId, model)
        emit(result)
    }.flowOn(Dispatchers.IO)
}
