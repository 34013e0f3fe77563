package com.solnobex.android.groupchat.data.network

import com.solnobex.android.groupchat.data.models.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Chat user service (Retrofit): register the user, their profile, and their notification settings
 * (for all chatrooms and for one chatroom). Bodies go out as gson writes the given object.
 */
interface UserApi {
    /**
     * The body is Any, so gson writes the runtime object it gets, such as a UserInfo, field by
     * field.
     */
    @POST("users")
    suspend fun registerUser(@Body userInfo: Any): Response<BaseResponse<Any>>

    @GET("users/me")
    suspend fun getUserProfile(): Response<BaseResponse<Any>>

    @PUT("users/me")
    suspend fun updateUserInfo(@Body updatedUserInfo: Any): Response<BaseResponse<Any>>

    @GET("users/me/notification-settings")
    suspend fun getUserNotificationSettings(): Response<BaseResponse<Any>>

    /**
     * The same shape is sent as for one chatroom; gson writes the runtime type passed.
     */
    @PUT("users/me/notification-settings")
    suspend fun updateUserNotificationSettings(@Body settings: Any): Response<BaseResponse<Any>>

    @GET("users/me/notification-settings/chatrooms/{chatroomId}")
    suspend fun getChatroomNotificationSettings(@Path("chatroomId") chatroomId: Long): Response<BaseResponse<Any>>

    /**
     * Only this chatroom's settings change; the all-chatroom settings go through
     * updateUserNotificationSettings.
     */
    @PUT("users/me/notification-settings/chatrooms/{chatroomId}")
    suspend fun updateChatroomNotificationSettings(
        @Path("chatroomId") chatroomId: Long,
        @Body settings: Any
    ): Response<BaseResponse<Any>>
}
