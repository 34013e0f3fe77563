/*
 * Wraps each remote data source call in a cold Flow that runs upstream on Dispatchers.IO, so the
 * network work happens off the collector's thread. The search and group-detail flows emit Loading
 * before their single result, while the cancel and upload flows emit only the result. Nothing runs
 * until a flow is collected, and each new collection repeats the request.
 */
package com.solnobex.android.imagesearch.data.network.repository

import com.solnobex.android.imagesearch.data.models.NetworkResult
import com.solnobex.android.imagesearch.data.models.search.CancelRequest
import com.solnobex.android.imagesearch.data.models.search.ProductFilterRequest
import com.solnobex.android.imagesearch.data.models.search.ProductItem
import com.solnobex.android.imagesearch.data.models.search.SearchResultWrapper
import com.solnobex.android.imagesearch.data.network.source.ImageSearchRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ImageSearchRepository(
    private val imageSearchRemoteDataSource: ImageSearchRemoteDataSource,
) {

    /**
     * Collectors receive exactly two values: Loading, then whatever NetworkResult the data source
     * returns. The arguments pass through to the data source unchanged and in the same order.
     */
    suspend fun imageSearch(
        image: MultipartBody.Part,
        requestId: RequestBody,
        userId: RequestBody,
        membershipLevel: RequestBody,
        oriImageUUid: RequestBody,
        boundingMode: RequestBody,
        buStore: String,
    ): Flow<NetworkResult<List<ProductItem>>> = flow {
        emit(NetworkResult.Loading)
        emit(
            imageSearchRemoteDataSource.imageSearch(
                image,
                requestId,
                userId,
                membershipLevel,
                oriImageUUid,
                boundingMode,
                buStore
            )
        )
    }.flowOn(Dispatchers.IO)

    /**
     * No Loading is emitted here, so a collector receives one value, the cancel result.
     */
    suspend fun postCancelImageSearch(
        cancelRequest: CancelRequest,
    ): Flow<NetworkResult<Unit>> = flow {
        emit(imageSearchRemoteDataSource.postCancelImageSearch(cancelRequest))
    }.flowOn(Dispatchers.IO)

    /**
     * pageSize is forwarded even when null, so the API's default of 50 never applies on this path.
     * A null value drops pageSize from the query entirely.
     */
    suspend fun postGroupDetail(
        groupId: String,
        pageSize: Int?,
        page: Int,
        productFilter: ProductFilterRequest,
    ): Flow<NetworkResult<SearchResultWrapper>> = flow {
        emit(NetworkResult.Loading)
        emit(
            imageSearchRemoteDataSource.postGroupDetail(
                groupId,
                pageSize,
                page,
                productFilter
            )
        )
    }.flowOn(Dispatchers.IO)

    /**
     * Like cancel, this flow emits only the final upload result and no Loading state.
     */
    suspend fun uploadOriginalImage(
        image: MultipartBody.Part,
        userId: RequestBody,
        membershipLevel: RequestBody,
        oriImageUUid: RequestBody,
    ): Flow<NetworkResult<Unit>> = flow {
        emit(
            imageSearchRemoteDataSource.uploadOriginalImage(
                image, userId, membershipLevel, oriImageUUid
            )
        )
    }.flowOn(Dispatchers.IO)

}
