/*
 * Exposes user-related network calls as suspend functions. Each one asks the NetworkManager to
 * create a UserApi service, then runs one UserApi call inside safeApiCall inherited from
 * BaseRepository and returns whatever safeApiCall returns. createService is invoked anew on every
 * call. The repository keeps no state of its own beyond the manager, whose retrofit instance is
 * also handed to BaseRepository.
 */
package app.customerchat.api

import app.database.NetworkManager
import com.solnobex.android.groupchat.data.models.user.UpdateNotificationSettings
import com.solnobex.android.groupchat.data.models.user.UpdatedUserInfo
import com.solnobex.android.groupchat.data.models.user.UserInfo
import com.solnobex.android.groupchat.data.network.UserApi

class UserRepository2(
    private val networkManager: NetworkManager
) : BaseRepository(networkManager.retrofit) {

    /**
     * Sends userInfo through UserApi.registerUser; profile edits go through updateProfile.
     */
    suspend fun updateUserInfo(userInfo: UserInfo) =
        networkManager.createService(UserApi::class.java).let { api -> safeApiCall { api.registerUser(userInfo) } }

    /**
     * Returns the result of getChatroomNotificationSettings for userId.
     */
    suspend fun getUserById(userId: Long) =
        networkManager.createService(UserApi::class.java).let { api ->
            safeApiCall { api.getChatroomNotificationSettings(userId) }
        }


    suspend fun getCurrentUser() =
        networkManager.createService(UserApi::class.java).let { api -> safeApiCall { api.getUserNotificationSettings() } }


    suspend fun updateNotificationSettingsById(
        userId: Long, updated: UpdateNotificationSettings
    ) = networkManager.createService(UserApi::class.java).let { api -> safeApiCall { api.updateChatroomNotificationSettings(userId, updated) } }

    suspend fun updateNotificationSettings(updated: UpdateNotificationSettings) =
        networkManager.createService(UserApi::class.java).let { api -> safeApiCall { api.updateUserNotificationSettings(updated) } }

    suspend fun updateProfile(updatedUserInfo: UpdatedUserInfo) =
        networkManager.createService(UserApi::class.java).let { api ->
            safeApiCall { api.updateUserInfo(updatedUserInfo) }
        }

    suspend fun loadCurrentProfile() =
        networkManager.createService(UserApi::class.java).let { api -> safeApiCall { api.getUserProfile() } }

}
