package com.solnobex.android.groupchat.data.network

import com.solnobex.android.groupchat.data.models.BaseResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** Explore service (Retrofit): the chatroom categories and the chatrooms the user hasn't joined. */
interface ExploreApi {
    @GET("explore/categories")
    suspend fun getCategoriesList(): Response<BaseResponse<Any>>

    /**
     * A null categoryId drops the parameter from the query.
     */
    @GET("explore/chatrooms/unjoined")
    suspend fun getUnjoinedChatrooms(@Query("categoryId") categoryId: Long?): Response<BaseResponse<Any>>
}
