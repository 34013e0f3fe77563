package com.talterio.android.hktvlib.data.repository.revamp

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.data.intent.ApiResponse
import kotlinx.coroutines.flow.Flow

interface IRevampRepository {
    /**
     * Paging defaults are page 0 with 10 items, so pages are zero-based.
     */
    suspend fun getPurchasedList(
        mallUId: String = "",
        customListId: String = "",
        page: Int = 0,
        pageSize: Int = 10,
    ): Flow<ApiResponse<PurchasedListResp>>

    /**
     * The default is evaluated at each call, so it reads the current OCC token's mall UId; a null
     * UId becomes the string "null".
     */
    suspend fun getRecommendList(
        mallUId: String = TokenUtils.getInstance().occTokenPackage.occMallUId.toString(),
    ): Flow<ApiResponse<ListProductResp>>

    suspend fun getAllCustomList(
        mallUId: String = "",
    ): Flow<ApiResponse<CustomCategoryResp>>

    /**
     * sortType has no default, so callers must always supply one, unlike the other paging calls.
     */
    suspend fun getCustomListDetail(
        mallUId: String = "",
        customListId: String = "",
        page: Int = 0,
        pageSize: Int = 10,
        sortType: String
    ): Flow<ApiResponse<CustomListDetailResp>>

    /**
     * mallUId and customListId have no defaults here, unlike the purchased and custom-list calls.
     */
    suspend fun getViewList(
        mallUId: String,
        customListId: String,
        page: Int = 0,
        pageSize: Int = 10
    ): Flow<ApiResponse<ListProductResp>>

    suspend fun getWishList(
        mallUId: String,
        customListId: String,
        page: Int = 0,
        pageSize: Int = 10
    ): Flow<ApiResponse<ListProductResp>>
}
