/*
 * Wraps calls to the injected CustomerChatApi in cold flows of NetworkResult, and each of these
 * flows makes its call on Dispatchers.IO. Calling a method only builds the flow. The request
 * starts when the flow is collected, and collecting it a second time repeats the request. Some
 * flows emit NetworkResult.Loading before the result, so their collectors receive two values. The
 * rest emit only the result. The API instance is the only shared state, and the methods need no
 * particular call order.
 */
package com.solnobex.android.groupchat.data.repository

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ReportInfo
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatUserInfo
import com.solnobex.android.groupchat.data.models.customerchat.CustomerWarningDetectRequest
import com.solnobex.android.groupchat.data.models.customerchat.SendMessageModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import com.solnobex.android.groupchat.data.models.customerchat.NicknameModel as ChatReason
import repository.CustomerChatApi

/**
 * Every method passes its arguments straight to one API call and emits that result unchanged, with
 * no caching or mapping.
 */
public class CustomerChatRepository(
  private val customerChatRemoteDataSource: CustomerChatApi,
) {
  /**
   * Emits exactly one value, the API result, with no Loading before it. Nothing here catches an
   * exception thrown by the call, so it reaches the collector.
   */
  public suspend fun uploadUserInfo(userInfo: CustomerChatUserInfo): Flow<NetworkResult<*>> = flow {
    emit(customerChatRemoteDataSource.updateUserInfo(userInfo))
  }.flowOn(Dispatchers.IO)

  public suspend fun detectWarning(chatDetectRequest: CustomerWarningDetectRequest): Flow<NetworkResult<*>> =
      flow {
    // Loading comes first so a collector can show progress. flowOn moves both emissions and the
    // call onto IO, while the collector still receives them in order on its own context.
    emit(NetworkResult.Loading)
    emit(customerChatRemoteDataSource.detectWarning(chatDetectRequest))
  }.flowOn(Dispatchers.IO)

  public suspend fun fetchChatStatus(): Flow<NetworkResult<*>> = flow {
    emit(customerChatRemoteDataSource.fetchAll())
  }.flowOn(Dispatchers.IO)

  public suspend fun loadMessagesById(chatId: Long): Flow<NetworkResult<*>> = flow {
    emit(NetworkResult.Loading)
    emit(customerChatRemoteDataSource.getChat(chatId))
  }.flowOn(Dispatchers.IO)

  public suspend fun loadMessagesByName(chatName: String): Flow<NetworkResult<*>> = flow {
    emit(NetworkResult.Loading)
    emit(customerChatRemoteDataSource.fetchByToken(chatName))
  }.flowOn(Dispatchers.IO)

  /**
   * fromId and toId default to null and are forwarded unchanged, so omitting them leaves any range
   * handling to fetchMessages.
   */
  public suspend fun fetchWithFilters(
    chatId: Long,
    isGroup: Boolean,
    fromId: Long? = null,
    toId: Long? = null,
  ): Flow<NetworkResult<*>> = flow {
    emit(customerChatRemoteDataSource.fetchMessages(chatId, isGroup, fromId, toId))
  }.flowOn(Dispatchers.IO)

  /**
   * showSystemMessages defaults to false and is forwarded unchanged to fetchHistory.
   */
  public suspend fun fetchWithFlag(
    chatId: Long,
    isGroup: Boolean,
    showSystemMessages: Boolean = false,
  ): Flow<NetworkResult<*>> = flow {
    emit(customerChatRemoteDataSource.fetchHistory(chatId, isGroup, showSystemMessages))
  }.flowOn(Dispatchers.IO)

  public suspend fun loadLatest(): Flow<NetworkResult<*>> = flow {
    emit(NetworkResult.Loading)
    emit(customerChatRemoteDataSource.fetchUnread())
  }.flowOn(Dispatchers.IO)

  public suspend fun loadByKey(chatKey: String): Flow<NetworkResult<*>> = flow {
    emit(NetworkResult.Loading)
    emit(customerChatRemoteDataSource.queryMember(chatKey))
  }.flowOn(Dispatchers.IO)

  public suspend fun loadByTag(chatTag: String): Flow<NetworkResult<*>> = flow {
    emit(NetworkResult.Loading)
    emit(customerChatRemoteDataSource.searchChatRoom(chatTag))
  }.flowOn(Dispatchers.IO)

  /**
   * Emits Loading, then the result of the API's deleteChat for chatId.
   */
  public suspend fun loadByRange(chatId: Long): Flow<NetworkResult<*>> = flow {
    emit(NetworkResult.Loading)
    emit(customerChatRemoteDataSource.deleteChat(chatId))
  }.flowOn(Dispatchers.IO)

  /**
   * The three ids go to updateStatus in the order received, so swapping arguments changes which
   * slot each id fills. Only the result is emitted, with no Loading.
   */
  public suspend fun loadByThreeIds(idA: Long, idB: Long, idC: Long): Flow<NetworkResult<*>> = flow {
    emit(customerChatRemoteDataSource.updateStatus(idA, idB, idC))
  }.flowOn(Dispatchers.IO)

  /**
   * chatTimestamp is the sole argument passed to closeChat.
   */
  public suspend fun loadByTimestamp(chatTimestamp: Long): Flow<NetworkResult<*>> = flow {
    emit(customerChatRemoteDataSource.closeChat(chatTimestamp))
  }.flowOn(Dispatchers.IO)

  /**
   * reason is the NicknameModel type imported under the ChatReason alias. It goes to
   * updateNickname together with chatRequest.
   */
  public suspend fun loadByRequest(chatRequest: Long, reason: ChatReason): Flow<NetworkResult<*>> = flow {
    emit(customerChatRemoteDataSource.updateNickname(chatRequest, reason))
  }.flowOn(Dispatchers.IO)

  public suspend fun markAsRead(chatroomId: Long, messageId: Long): Flow<NetworkResult<*>> = flow {
    emit(NetworkResult.Loading)
    emit(customerChatRemoteDataSource.markDialogueAsRead(chatroomId, messageId))
  }.flowOn(Dispatchers.IO)

  public suspend fun reportMessage(chatId: Long, postData: ReportInfo): Flow<NetworkResult<*>> = flow {
    emit(NetworkResult.Loading)
    emit(customerChatRemoteDataSource.reportUser(chatId, postData))
  }.flowOn(Dispatchers.IO)

  public suspend fun reportMessageWithTime(
    chatId: Long,
    messageId: Long,
    postData: ReportInfo,
  ): Flow<NetworkResult<*>> = flow {
    emit(NetworkResult.Loading)
    emit(customerChatRemoteDataSource.reportMessage(chatId, messageId, postData))
  }.flowOn(Dispatchers.IO)

  public suspend fun sendMessage(chatId: Long, model: SendMessageModel): Flow<NetworkResult<*>> = flow {
    emit(NetworkResult.Loading)
    emit(customerChatRemoteDataSource.sendMessage(chatId, model))
  }.flowOn(Dispatchers.IO)

  /**
   * Emits Loading, then the result of the API's readMessages for chatId.
   */
  public suspend fun leaveGroup(chatId: Long): Flow<NetworkResult<*>> = flow {
    emit(NetworkResult.Loading)
    emit(customerChatRemoteDataSource.readMessages(chatId))
  }.flowOn(Dispatchers.IO)
}
