package com.talterio.android.hktvlib.data.repository.revamp

import com.talterio.android.hktvlib.data.datasrc.bought.IProductBriefListDataSrc
import com.talterio.android.hktvlib.data.datasrc.bought.IPurchasedListDataSrc
import com.talterio.android.hktvlib.data.datasrc.bought.IRecommendListDataSrc
import com.talterio.android.hktvlib.data.datasrc.bought.ProductBriefListDataSrc
import com.talterio.android.hktvlib.data.datasrc.bought.PurchasedListDataSrc
import com.talterio.android.hktvlib.data.datasrc.bought.RecommendListDataSrc
import com.talterio.android.hktvlib.data.datasrc.custom.CustomCategoryAll
import com.talterio.android.hktvlib.data.datasrc.custom.CustomListDataSrc
import com.talterio.android.hktvlib.data.datasrc.viewed.RecentlyViewListDataSrc
import com.talterio.android.hktvlib.data.datasrc.wishlist.WishListDataSrc
import com.talterio.android.hktvlib.data.intent.ApiResponse
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * Each data source is injectable through the constructor, so tests can replace them; defaults
 * create real sources.
 */
class RevampRepository(
    private val data1: IPurchasedListDataSrc = PurchasedListDataSrc(),
    private val data21: IRecommendListDataSrc = RecommendListDataSrc(),
    private val data22: IProductBriefListDataSrc = ProductBriefListDataSrc(),
    private val data4: CustomCategoryAll = CustomCategoryAll(),
    private val data5: CustomListDataSrc = CustomListDataSrc(),
    private val data6: RecentlyViewListDataSrc = RecentlyViewListDataSrc(),
    private val data7: WishListDataSrc = WishListDataSrc(),
) : IRevampRepository {
    /**
     * Overrides cannot redeclare defaults; the interface's defaults apply when called through
     * IRevampRepository.
     */
    override suspend fun getPurchasedList(
        mallUId: String,
        customListId: String,
        page: Int,
        pageSize: Int,
    ): Flow<ApiResponse<PurchasedListResp>> {
        return data1.fetch(mallUId, customListId, page, pageSize)
    }

    // The recommended SKU/MABS ids are resolved into product briefs
    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun getRecommendList(
        mallUId: String
    ): Flow<ApiResponse<ListProductResp>> {
        // flatMapLatest cancels the brief lookup still running for an earlier emission when a
        // newer recommendation result arrives, so only the latest id lists produce products.
        return data21.fetch(mallUId).flatMapLatest {
            // Every emission from data21 is treated as carrying id lists; this call does not check
            // for ApiResponse errors before fetching briefs.
            data22.fetch(it.skuIdList, it.mabsIdList)
        }
    }

    override suspend fun getAllCustomList(
        mallUId: String
    ): Flow<ApiResponse<CustomCategoryResp>> {
        return data4.fetch(mallUId)
    }

    override suspend fun getCustomListDetail(
        mallUId: String,
        customListId: String,
        page: Int,
        pageSize: Int,
        sortType: String
    ): Flow<ApiResponse<CustomListDetailResp>> {
        // Named arguments keep the two String and two Int parameters from being swapped silently.
        return data5.fetch(
            mallUId = mallUId,
            customListId = customListId,
            page = page,
            pageSize = pageSize,
            sortType = sortType
        )
    }

    override suspend fun getViewList(
        mallUId: String,
        customListId: String,
        page: Int,
        pageSize: Int,
    ): Flow<ApiResponse<ListProductResp>> {
        return data6.fetch(mallUId, customListId, page, pageSize)
    }

    override suspend fun getWishList(
        mallUId: String,
        customListId: String,
        page: Int,
        pageSize: Int,
    ): Flow<ApiResponse<ListProductResp>> {
        return data7.fetch(mallUId, customListId, page, pageSize)
    }
}
