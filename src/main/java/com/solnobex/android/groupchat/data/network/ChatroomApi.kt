/*
 * Declares the group chat's REST calls as Retrofit suspend functions, grouped by resource: a
 * chatroom and its info, its participants and roles, its messages with reads, reports and pins,
 * then sharing and explore. Each call returns the raw Response, so an HTTP error status comes back
 * to the caller instead of being thrown, while a network failure is thrown from the suspend call.
 * Nullable query arguments are left out of the url when null, and that is how optional filters and
 * paging cursors are expressed.
 */
package com.solnobex.android.groupchat.data.network

import com.solnobex.android.groupchat.data.models.BaseResponse
import com.solnobex.android.groupchat.data.models.chat.BlockUserModel
import com.solnobex.android.groupchat.data.models.chat.ChangedRoleModel
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.ChatroomSendMessage
import com.solnobex.android.groupchat.data.models.chat.DeleteMessageModel
import com.solnobex.android.groupchat.data.models.chat.PinMessageModel
import com.solnobex.android.groupchat.data.models.chat.ReportInfo
import com.solnobex.android.groupchat.data.models.chat.SendMessageModel
import com.solnobex.android.groupchat.data.models.chat.UpdateChatroomInfoModel
import com.solnobex.android.groupchat.data.models.share.Group
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Group chat chatroom service (Retrofit). Every answer is the server's BaseResponse; its data is
 * handed on untyped, as ChatApi returns it, except where the callers cast it to a model (room info,
 * room list, messages, the sent message), which gson reads as that model.
 */
interface ChatroomApi {
    @GET("chatrooms/{chatroomId}")
    suspend fun getChatroomInfo(@Path("chatroomId") chatroomId: Long): Response<BaseResponse<ChatroomInfo>>

    /**
     * Both arguments are always sent; the chatroom id here is a query value, not a path segment.
     */
    @GET("chatrooms")
    suspend fun getChatroomList(
        @Query("notificationEnabled") isEnabled: Boolean,
        @Query("chatroomId") chatroomId: Long
    ): Response<BaseResponse<List<ChatroomList>>>

    @GET("chatrooms/unread")
    suspend fun getUnreadChatroomList(
        @Query("refresh") refresh: Boolean,
        @Query("chatroomId") chatroomId: Long
    ): Response<BaseResponse<Any>>

    @PUT("chatrooms/{chatroomId}")
    suspend fun updateChatroomInfo(
        @Path("chatroomId") chatroomId: Long,
        @Body body: UpdateChatroomInfoModel
    ): Response<BaseResponse<Any>>

    /**
     * The id is nullable in the signature, but Retrofit rejects a null path value when it builds
     * the request, so callers must pass a real id; no user is named in the path or the body.
     */
    @POST("chatrooms/{chatroomId}/participants")
    suspend fun addParticipant(@Path("chatroomId") chatroomId: Long?): Response<BaseResponse<Any>>

    /**
     * Each role id becomes its own role pair (role=1&role=2), an empty list sends none, and a null
     * onlineStatus is left out.
     */
    @GET("chatrooms/{chatroomId}/participants")
    suspend fun getChatroomParticipants(
        @Path("chatroomId") chatroomId: Long,
        @Query("role") role: ArrayList<Long>,
        @Query("page") page: Int,
        @Query("onlineStatus") onlineStatus: Int?
    ): Response<BaseResponse<Any>>

    /**
     * userIds is repeated once per id, as role is above.
     */
    @GET("chatrooms/{chatroomId}/admins")
    suspend fun getChatroomAdmins(
        @Path("chatroomId") chatroomId: Long,
        @Query("userIds") userIds: ArrayList<Long>
    ): Response<BaseResponse<Any>>

    @PUT("chatrooms/{chatroomId}/participants/{userId}/role")
    suspend fun changeUserRole(
        @Path("chatroomId") chatroomId: Long,
        @Path("userId") userId: String,
        @Body body: ChangedRoleModel
    ): Response<BaseResponse<Any>>

    @POST("chatrooms/{chatroomId}/participants/{userId}/block")
    suspend fun blockUser(
        @Path("chatroomId") chatroomId: Long,
        @Path("userId") userId: String,
        @Body body: BlockUserModel
    ): Response<BaseResponse<Any>>

    /**
     * The userId path segment is a string, so the value me would reach the same url as
     * leaveChatroom below.
     */
    @DELETE("chatrooms/{chatroomId}/participants/{userId}")
    suspend fun removeUser(
        @Path("chatroomId") chatroomId: Long,
        @Path("userId") userId: String
    ): Response<BaseResponse<Any>>

    @DELETE("chatrooms/{chatroomId}/participants/me")
    suspend fun leaveChatroom(@Path("chatroomId") chatroomId: Long): Response<BaseResponse<Any>>

    @POST("chatrooms/{chatroomId}/messages")
    suspend fun sendMessage(
        @Path("chatroomId") chatroomId: Long,
        @Body body: SendMessageModel
    ): Response<BaseResponse<ChatroomSendMessage>>

    /**
     * offset and page are each optional and are dropped when null, while limit and asc are always
     * sent.
     */
    @GET("chatrooms/{chatroomId}/messages")
    suspend fun getChatroomMessages(
        @Path("chatroomId") chatroomId: Long,
        @Query("limit") limit: Int,
        @Query("asc") asc: Boolean,
        @Query("offset") offset: Long?,
        @Query("page") page: Long?
    ): Response<BaseResponse<List<ChatroomMessage>>>

    /**
     * firstLoad is always sent; fromId and intervalInDays are left out when null.
     */
    @GET("chatrooms/{chatroomId}/messages/related")
    suspend fun getRelatedMessages(
        @Path("chatroomId") chatroomId: Long,
        @Query("firstLoad") firstLoad: Boolean,
        @Query("fromId") fromId: Long?,
        @Query("intervalInDays") intervalInDays: Long?
    ): Response<BaseResponse<Any>>

    @GET("chatrooms/{chatroomId}/messages/admin")
    suspend fun getAdminMessages(
        @Path("chatroomId") chatroomId: Long,
        @Query("time") time: Long?,
        @Query("fromId") fromId: Long?
    ): Response<BaseResponse<Any>>

    @POST("chatrooms/{chatroomId}/messages/{messageId}/block")
    suspend fun blockMessage(
        @Path("chatroomId") chatroomId: Long,
        @Path("messageId") messageId: Long,
        @Body body: DeleteMessageModel
    ): Response<BaseResponse<Any>>

    @PUT("chatrooms/{chatroomId}/messages/{messageId}/read")
    suspend fun markMessageAsRead(
        @Path("chatroomId") chatroomId: Long,
        @Path("messageId") messageId: Long
    ): Response<BaseResponse<Any>>

    /**
     * userId is a query value while chatroomId fills the path; Retrofit matches them by
     * annotation, so their argument order does not matter.
     */
    @POST("chatrooms/{chatroomId}/messages/report")
    suspend fun reportMessage(
        @Query("userId") userId: Long,
        @Path("chatroomId") chatroomId: Long,
        @Body body: ReportInfo
    ): Response<BaseResponse<Any>>

    @POST("chatrooms/{chatroomId}/report")
    suspend fun reportChatroom(
        @Path("chatroomId") chatroomId: Long,
        @Body body: ReportInfo
    ): Response<BaseResponse<Any>>

    /**
     * pinned is always sent, and offset only when it is not null.
     */
    @GET("chatrooms/{chatroomId}/pinned-messages")
    suspend fun getPinnedMessages(
        @Path("chatroomId") chatroomId: Long,
        @Query("pinned") pinned: Boolean,
        @Query("offset") offset: Long?
    ): Response<BaseResponse<Any>>

    @POST("chatrooms/{chatroomId}/pinned-messages")
    suspend fun pinMessage(
        @Path("chatroomId") chatroomId: Long,
        @Body body: PinMessageModel
    ): Response<BaseResponse<Any>>

    @DELETE("chatrooms/{chatroomId}/pinned-messages/{messageId}")
    suspend fun unpinMessage(
        @Path("chatroomId") chatroomId: Long,
        @Path("messageId") messageId: Long
    ): Response<BaseResponse<Any>>

    /**
     * The body is typed Any, so its JSON is whatever object the caller passes, as the converter
     * writes it.
     */
    @POST("messages/share")
    suspend fun shareMessages(@Body body: Any): Response<BaseResponse<Any>>

    @GET("share/{inviteCode}")
    suspend fun getShareList(@Path("inviteCode") inviteCode: String): Response<BaseResponse<Any>>

    /**
     * A null query drops the parameter entirely, unlike getExploreChatrooms below, whose non-null
     * query sends query= even when it is empty.
     */
    @GET("chatrooms/share")
    suspend fun getShareGroups(@Query("query") query: String?): Response<BaseResponse<List<Group>>>

    @GET("explore/chatrooms")
    suspend fun getExploreChatrooms(@Query("query") query: String): Response<BaseResponse<Any>>
}
