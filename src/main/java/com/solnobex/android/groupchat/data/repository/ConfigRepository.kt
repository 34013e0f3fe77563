/*
 * Wraps ChatroomRepository loads in cold flows that run on the IO dispatcher once collected.
 * getConfig and getAppConfig emit Loading and then the loaded result.
 */
package com.solnobex.android.groupchat.data.repository

import app.customerchat.api.ChatroomRepository
import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ConfigRepository(
    private val configRemoteDataSource: ChatroomRepository
){
    suspend fun getConfig(): Flow<NetworkResult<*>> =
        flow {
            emit(NetworkResult.Loading)
            emit(configRemoteDataSource.loadChatrooms())
        }
            .flowOn(Dispatchers.IO)

    /**
     * No Loading step here, so a collector receives exactly one value.
     */
    suspend fun getConfigByKey(key: String): Flow<NetworkResult<*>> =
        flow {
            emit(configRemoteDataSource.loadChatroom(key))
        }
            .flowOn(Dispatchers.IO)

    suspend fun getAppConfig(): Flow<NetworkResult<*>> =
        flow {
            emit(NetworkResult.Loading)
            emit(configRemoteDataSource.loadSettings())
        }
            .flowOn(Dispatchers.IO)
}
