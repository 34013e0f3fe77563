/*
 * Wraps ImageSearchApi calls for searching by image, cancelling a search, loading a group's
 * products with a filter, and uploading the original image. Each call runs inside the inherited
 * getResponse, so callers get a NetworkResult rather than a Retrofit Response or a thrown
 * exception. Three of the calls read their endpoint path from the ApiEndpoints given at
 * construction; the group-detail call does not.
 */
package com.solnobex.android.imagesearch.data.network.source

import com.solnobex.android.imagesearch.data.models.ApiEndpoints
import com.solnobex.android.imagesearch.data.models.NetworkResult
import com.solnobex.android.imagesearch.data.models.search.CancelRequest
import com.solnobex.android.imagesearch.data.models.search.ProductFilterRequest
import com.solnobex.android.imagesearch.data.models.search.ProductItem
import com.solnobex.android.imagesearch.data.models.search.SearchResultWrapper
import com.solnobex.android.imagesearch.data.network.api.ImageSearchApi
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Remote data source for image-search API.
 *
 * Extends [BaseRemoteDataSource] to reuse the [getResponse] wrapper that
 * translates Retrofit responses → [NetworkResult].
 *
 * Endpoint paths for image search, cancel and upload are resolved from [ApiEndpoints].
 */
class ImageSearchRemoteDataSource(
    private val imageSearchApi: ImageSearchApi,
    private val endpoints: ApiEndpoints,
) : BaseRemoteDataSource() {

    /**
     * buStore is the only plain String parameter; the other fields arrive as multipart RequestBody
     * values built by the caller.
     */
    suspend fun imageSearch(
        image: MultipartBody.Part,
        requestId: RequestBody,
        userId: RequestBody,
        membershipLevel: RequestBody,
        oriImageUUid: RequestBody,
        boundingMode: RequestBody,
        buStore: String
    ): NetworkResult<List<ProductItem>> = getResponse {
        imageSearchApi.imageSearch(
            endpoints.imageSearch.orEmpty(),
            imagePart = image,
            requestId = requestId,
            userId = userId,
            membershipLevel = membershipLevel,
            oriImgUuid = oriImageUUid,
            boundingMode = boundingMode,
            buStore = buStore
        )
    }

    /**
     * The result carries Unit, so Success only means the body's code was "200" or its message was
     * "success".
     */
    suspend fun postCancelImageSearch(request: CancelRequest): NetworkResult<Unit> = getResponse {
        imageSearchApi.postCancelImageSearch(endpoints.postCancelImageSearch.orEmpty(), body = request)
    }

    suspend fun postGroupDetail(
        groupId: String,
        pageSize: Int?,
        page: Int,
        productFilter: ProductFilterRequest,
    ): NetworkResult<SearchResultWrapper> = getResponse {
        // groupId, the paging values and the filter go straight to the API method, and pageSize
        // may be null.
        imageSearchApi.postGroupDetail(groupId, pageSize, page, productFilter)
    }

    /**
     * Takes the same image, user, membership and UUID fields as imageSearch, but no request id,
     * bounding mode or store.
     */
    suspend fun uploadOriginalImage(
        image: MultipartBody.Part,
        userId: RequestBody,
        membershipLevel: RequestBody,
        oriImageUUid: RequestBody
    ): NetworkResult<Unit> = getResponse {
        imageSearchApi.uploadOriginalImage(
            endpoints.uploadOriginalImage.orEmpty(),
            oriImgUuid = oriImageUUid,
            imagePart = image,
            userId = userId,
            membershipLevel = membershipLevel
        )
    }
}
