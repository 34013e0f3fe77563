/*
 * Wraps each call to the remote user source in a cold flow that runs nothing until collected, then
 * makes the call on the IO dispatcher. Every method except postUserInfo first emits
 * NetworkResult.Loading and then the call's result, so collectors can show progress before the
 * single response arrives. No state is shared between calls, and they need no particular order.
 */
package com.solnobex.android.groupchat.data.repository

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.user.UpdateNotificationSettings
import com.solnobex.android.groupchat.data.models.user.UpdatedUserInfo
import com.solnobex.android.groupchat.data.models.user.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.customerchat.api.UserRepository2 as UserRemoteDataSource

class UserRepository2(
    private val userRemoteDataSource: UserRemoteDataSource
) {
    /**
     * Emits only the remote result, with no Loading first, so collectors receive exactly one
     * value.
     */
    suspend fun postUserInfo(userInfo: UserInfo) = flow {
        emit(userRemoteDataSource.updateUserInfo(userInfo))
    }.flowOn(Dispatchers.IO)

    suspend fun fetchUser(id: Long) = flow {
        emit(NetworkResult.Loading)
        emit(userRemoteDataSource.getUserById(id))
    }.flowOn(Dispatchers.IO)

    suspend fun fetchCurrentUser() = flow {
        emit(NetworkResult.Loading)
        emit(userRemoteDataSource.getCurrentUser())
    }.flowOn(Dispatchers.IO)

    /**
     * Emits Loading, then whatever loadCurrentProfile returns.
     */
    suspend fun fetchUserList() = flow {
        emit(NetworkResult.Loading)
        emit(userRemoteDataSource.loadCurrentProfile())
    }.flowOn(Dispatchers.IO)

    suspend fun updateUserInfo(updatedUserInfo: UpdatedUserInfo) = flow {
        emit(NetworkResult.Loading)
        emit(userRemoteDataSource.updateProfile(updatedUserInfo))
    }.flowOn(Dispatchers.IO)

    /**
     * Sends the settings for the user given by id, while updateNotificationSettings sends them
     * without one.
     */
    suspend fun updateNotificationSettingsFor(id: Long, settings: UpdateNotificationSettings) = flow {
        emit(NetworkResult.Loading)
        emit(userRemoteDataSource.updateNotificationSettingsById(id, settings))
    }.flowOn(Dispatchers.IO)

    suspend fun updateNotificationSettings(settings: UpdateNotificationSettings) = flow {
        emit(NetworkResult.Loading)
        emit(userRemoteDataSource.updateNotificationSettings(settings))
    }.flowOn(Dispatchers.IO)
}
