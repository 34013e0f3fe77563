/*
 * Exposes chat fetches as cold flows run on the IO dispatcher; getExplore emits Loading before the
 * list result.
 */
package com.solnobex.android.groupchat.data.repository

import app.customerchat.api.ChatRemoteDataSource
import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ExploreRepository(
    private val exploreRemoteSource: ChatRemoteDataSource
) {
    suspend fun getExplore(): Flow<NetworkResult<*>> =
        flow {
            emit(NetworkResult.Loading)
            emit(exploreRemoteSource.fetchAllChats())
        }
            .flowOn(Dispatchers.IO)

    /**
     * id is passed on unchanged, null included, and only the fetched result is emitted.
     */
    suspend fun getExploreItem(id: Long?): Flow<NetworkResult<*>> =
        flow {
            emit(exploreRemoteSource.fetchChatById(id))
        }
            .flowOn(Dispatchers.IO)
}
