package groupchat.api

import com.solnobex.android.groupchat.data.models.BaseResponse
import com.solnobex.android.groupchat.data.models.config.MqttJwt
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Chat configuration service (Retrofit): the domains whose links may be previewed, the picture an
 * empty chatroom list shows, and the MQTT tokens per channel.
 */
interface MqttConfigApi {
    /**
     * Each call returns Response, so a non-2xx status arrives as a value rather than as an
     * exception. Callers check isSuccessful.
     */
    @GET("config/whitelist-domains")
    suspend fun getWhitelistDomains(): Response<BaseResponse<List<String>>>

    /**
     * type is put into the path as given. The response data is untyped.
     */
    @GET("config/empty-chatroom-image/{type}")
    suspend fun getEmptyChatroomPic(@Path("type") type: String): Response<BaseResponse<Any>>

    @GET("config/mqtt-jwt")
    suspend fun getMqttJwt(): Response<BaseResponse<MqttJwt>>
}
