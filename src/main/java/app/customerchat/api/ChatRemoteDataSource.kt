/*
 * Fetches chat listings through ExploreApi, building a fresh service from NetworkManager on each
 * call and wrapping every request in call before returning its outcome.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.network.ExploreApi
import app.database.NetworkManager

class ChatRemoteDataSource(private val networkManager: NetworkManager) : BaseRepository(networkManager.retrofit){
    suspend fun fetchAllChats() = run {
        val chatApi = networkManager.createService(ExploreApi::class.java)
        call {
            chatApi.getCategoriesList()
        }
    }

    /**
     * The nullable id goes unchanged to getUnjoinedChatrooms.
     */
    suspend fun fetchChatById(id: Long?) = run {
        val chatApi = networkManager.createService(ExploreApi::class.java)
        call {
            chatApi.getUnjoinedChatrooms(id)
        }
    }
}
