/*
 * Declares the customer chat REST calls as Retrofit suspend functions under the customer-chat
 * path. Every call returns the raw Response around an untyped BaseResponse, so an HTTP error
 * status reaches the caller instead of being thrown, and the caller must read the data into a
 * model itself. Rooms and dialogues are addressed by numeric ids in the path. The one exception is
 * the store lookup, which takes the store code as a string segment.
 */
package com.solnobex.android.groupchat.data.network

import com.solnobex.android.groupchat.data.models.BaseResponse
import com.solnobex.android.groupchat.data.models.chat.ReportInfo
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatUserInfo
import com.solnobex.android.groupchat.data.models.customerchat.CustomerWarningDetectRequest
import com.solnobex.android.groupchat.data.models.customerchat.SendMessageModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Customer chat service (Retrofit): the customer user, the customer chatrooms with a shop and their
 * dialogues, warnings about a message's content, reports, and muting a merchant. Bodies go out as
 * gson writes the given object.
 */
interface CustomerChatService {
    @PUT("customer-chat/users/me")
    suspend fun updateCustomerUserInfo(@Body info: CustomerChatUserInfo): Response<BaseResponse<Any>>

    @POST("customer-chat/warnings/detect")
    suspend fun detectWarningContent(@Body request: CustomerWarningDetectRequest): Response<BaseResponse<Any>>

    @GET("customer-chat/warnings")
    suspend fun getCustomerWarningContent(): Response<BaseResponse<Any>>

    /**
     * Mute and unmute are separate POSTs on the room, each with no body.
     */
    @POST("customer-chat/chatrooms/{chatroomId}/mute")
    suspend fun muteMerchant(@Path("chatroomId") chatroomId: Long): Response<BaseResponse<Any>>

    @POST("customer-chat/chatrooms/{chatroomId}/unmute")
    suspend fun unmuteMerchant(@Path("chatroomId") chatroomId: Long): Response<BaseResponse<Any>>

    @GET("customer-chat/chatrooms/empty-image")
    suspend fun getChatroomListEmptyImage(@Query("type") type: String): Response<BaseResponse<Any>>

    /**
     * limit defaults to null and is then left out of the url, as are a null start or end; isUnread
     * is always sent.
     */
    @GET("customer-chat/chatrooms/{chatroomId}/dialogues")
    suspend fun getChatroomMessages(
        @Path("chatroomId") chatroomId: Long,
        @Query("limit") limit: Int? = null,
        @Query("isUnread") isUnread: Boolean,
        @Query("start") start: Long?,
        @Query("end") end: Long?
    ): Response<BaseResponse<Any>>

    /**
     * The same rule holds for limit here: callers that omit it send no limit, while chatroomId,
     * isFirstPage and isAscending are always sent.
     */
    @GET("customer-chat/chatrooms")
    suspend fun getCustomerChatroomList(
        @Query("chatroomId") chatroomId: Long,
        @Query("isFirstPage") isFirstPage: Boolean,
        @Query("limit") limit: Int? = null,
        @Query("isAscending") isAscending: Boolean
    ): Response<BaseResponse<Any>>

    @GET("customer-chat/average-response-time")
    suspend fun getAverageResponseTimeMaxLimit(): Response<BaseResponse<Any>>

    /**
     * The store code is placed in the path as given, and Retrofit percent-encodes it.
     */
    @GET("customer-chat/chatrooms/store/{storeCode}")
    suspend fun getCustomerChatroomInfoByStore(@Path("storeCode") storeCode: String): Response<BaseResponse<Any>>

    @POST("customer-chat/chatrooms/{chatroomId}/greeting")
    suspend fun sendGreetingMessage(@Path("chatroomId") chatroomId: Long): Response<BaseResponse<Any>>

    /**
     * All three ids are path segments, and the POST carries no body.
     */
    @POST("customer-chat/chatrooms/{chatroomId}/dialogues/{dialogueId}/attachments/{attachmentId}/click")
    suspend fun clickAttachment(
        @Path("chatroomId") chatroomId: Long,
        @Path("dialogueId") dialogueId: Long,
        @Path("attachmentId") attachmentId: Long
    ): Response<BaseResponse<Any>>

    @GET("customer-chat/chatrooms/{chatroomId}")
    suspend fun getCustomerChatroomInfo(@Path("chatroomId") chatroomId: Long): Response<BaseResponse<Any>>

    /**
     * The system code goes as a query value on a PUT that carries no body.
     */
    @PUT("customer-chat/chatrooms/{chatroomId}/system")
    suspend fun redirectToSystem(
        @Path("chatroomId") chatroomId: Long,
        @Query("systemCode") systemCode: String
    ): Response<BaseResponse<Any>>

    @POST("customer-chat/chatrooms/{chatroomId}/dialogues/{dialogueId}/read")
    suspend fun markDialogueAsRead(
        @Path("chatroomId") chatroomId: Long,
        @Path("dialogueId") dialogueId: Long
    ): Response<BaseResponse<Any>>

    @POST("customer-chat/chatrooms/{chatroomId}/report")
    suspend fun reportCustomerChatroom(
        @Path("chatroomId") chatroomId: Long,
        @Body info: ReportInfo
    ): Response<BaseResponse<Any>>

    @POST("customer-chat/chatrooms/{chatroomId}/dialogues/{dialogueId}/report")
    suspend fun reportDialogue(
        @Path("chatroomId") chatroomId: Long,
        @Path("dialogueId") dialogueId: Long,
        @Body info: ReportInfo
    ): Response<BaseResponse<Any>>

    /**
     * SendMessageModel here is the customerchat model, not the group chat class of the same name
     * that ChatroomApi.sendMessage takes.
     */
    @POST("customer-chat/chatrooms/{chatroomId}/dialogues")
    suspend fun sendCustomerMessage(
        @Path("chatroomId") chatroomId: Long,
        @Body model: SendMessageModel
    ): Response<BaseResponse<Any>>
}
