/*
 * Declares the Retrofit endpoints for image search: a multipart image query, an original-image
 * upload, a cancel request and a paged group-details query. Each call suspends and returns the raw
 * Retrofit Response wrapping a BaseResponse, so callers must check the HTTP status and body
 * themselves.
 */
package com.solnobex.android.imagesearch.data.network.api

import com.solnobex.android.imagesearch.data.models.BaseResponse
import com.solnobex.android.imagesearch.data.models.search.CancelRequest
import com.solnobex.android.imagesearch.data.models.search.ProductFilterRequest
import com.solnobex.android.imagesearch.data.models.search.ProductItem
import com.solnobex.android.imagesearch.data.models.search.SearchResultWrapper
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ImageSearchApi {

    /**
     * The endpoint path comes from the caller, and encoded = true keeps any slashes in basePath
     * unescaped. Form fields travel as RequestBody parts, while bu_store goes in the query string.
     */
    @Multipart
    @POST("{path}")
    suspend fun imageSearch(
        @Path(value = "path", encoded = true) basePath: String,
        @Part imagePart: MultipartBody.Part,
        @Part("request_id") requestId: RequestBody,
        @Part("user_id") userId: RequestBody,
        @Part("membershipLevel") membershipLevel: RequestBody,
        @Part("ori_img_uuid") oriImgUuid: RequestBody,
        @Part("bounding_mode") boundingMode: RequestBody,
        @Query("bu_store") buStore: String,
    ): Response<BaseResponse<List<ProductItem>>>

    @Multipart
    @POST("{path}")
    suspend fun uploadOriginalImage(
        @Path(value = "path", encoded = true) basePath: String,
        @Part("ori_img_uuid") oriImgUuid: RequestBody,
        @Part("user_id") userId: RequestBody,
        @Part("membershipLevel") membershipLevel: RequestBody,
        @Part imagePart: MultipartBody.Part,
    ): Response<BaseResponse<Unit>>

    @POST("{path}")
    suspend fun postCancelImageSearch(
        @Path(value = "path", encoded = true)basePath: String,
        @Body body: CancelRequest,
    ): Response<BaseResponse<Unit>>

    /**
     * Unlike the other calls, this path is fixed. The pageSize default of 50 applies only when a
     * Kotlin caller omits the argument, and Retrofit leaves a null pageSize out of the query.
     */
    @POST("/search/groupDetails")
    suspend fun postGroupDetail(
        @Query("groupId") groupId: String,
        @Query("pageSize") pageSize: Int? = 50,
        @Query("page") page: Int,
        @Body data: ProductFilterRequest,
    ): Response<BaseResponse<SearchResultWrapper>>

}
