/*
 * Fetches data through the MqttConfigApi service. Each of the three suspend methods builds that
 * service from the shared NetworkManager and hands one request to the inherited execute, returning
 * the NetworkResult it produces. The same manager's retrofit instance is passed to BaseRepository
 * at construction.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.models.NetworkResult
import app.database.NetworkManager
import groupchat.api.MqttConfigApi

class ChatroomRepository(private val networkManager: NetworkManager): BaseRepository(networkManager.retrofit) {

    suspend fun loadChatrooms(): NetworkResult<*> {
        // The service is created again on every call rather than kept in a field.
        val api = networkManager.createService(MqttConfigApi::class.java)
        return execute {
            api.getWhitelistDomains()
        }
    }

    /**
     * id is passed unchanged to getEmptyChatroomPic, with no check made here.
     */
    suspend fun loadChatroom(id: String): NetworkResult<*> {
        val api = networkManager.createService(MqttConfigApi::class.java)
        return execute {
            api.getEmptyChatroomPic(id)
        }
    }

    suspend fun loadSettings(): NetworkResult<*> {
        val api = networkManager.createService(MqttConfigApi::class.java)
        return execute {
            api.getMqttJwt()
        }
    }
}
