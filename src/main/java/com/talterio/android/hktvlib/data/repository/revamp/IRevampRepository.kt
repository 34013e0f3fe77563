package com.talterio.android.hktvlib.data.repository.revamp

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.CustomList
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.data.datasrc.SkuListExtra
import kotlinx.coroutines.flow.Flow

interface IRevampRepository {
    /**
     * Paging defaults are page 0 with 10 items, so pages are zero-based.
     */
    suspend fun getPurchasedList(
        sort: String = "",
        category: String = "",
        page: Int = 0,
        pageSize: Int = 10,
    ): Flow<SkuListExtra>

    /**
     * The default is evaluated at each call, so it reads the current OCC token's mall UId; a null
     * UId becomes the string "null".
     */
    suspend fun getRecommendList(
        mallUId: String = TokenUtils.getInstance().occTokenPackage.occMallUId.toString(),
    ): Flow<List<OCCProduct>>

    suspend fun getAllCustomList(
        sortCode: String? = null,
    ): Flow<CustomList>

    /**
     * customListId has no default, so callers must always supply one, unlike the other paging calls.
     */
    suspend fun getCustomListDetail(
        sort: String = "",
        category: String = "",
        page: Int = 0,
        pageSize: Int = 10,
        customListId: String
    ): Flow<SkuListExtra>

    /**
     * sort and category have no defaults here, unlike the purchased and custom-list calls.
     */
    suspend fun getViewList(
        sort: String,
        category: String,
        page: Int = 0,
        pageSize: Int = 10
    ): Flow<SkuListExtra>

    suspend fun getWishList(
        sort: String,
        category: String,
        page: Int = 0,
        pageSize: Int = 10
    ): Flow<SkuListExtra>
}
