/*
 * Implements the revamp repository by sending each list request to its own data source and
 * returning that source's flow. Most calls pass their arguments on unchanged. The recommend list
 * alone chains two sources, turning the id lists from one into product briefs from the other.
 * Defaults come from the interface, since overriding functions cannot declare their own.
 */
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
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.CustomList
import com.talterio.android.hktvlib.data.datasrc.SkuListExtra
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * A caller can supply each source; otherwise every repository instance builds its own default
 * instances.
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
    override suspend fun getPurchasedList(
        sort: String,
        category: String,
        page: Int,
        pageSize: Int,
    ): Flow<SkuListExtra> {
        // Through the interface defaults, sort and category arrive as empty strings and paging as
        // page 0 of size 10, passed on in the same order.
        return data1.fetch(sort, category, page, pageSize)
    }

    // The recommended SKU/MABS ids are resolved into product briefs
    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun getRecommendList(
        mallUId: String
    ): Flow<List<OCCProduct>> {
        // flatMapLatest cancels a brief lookup still running for earlier ids when data21 emits
        // again, so the collector only receives products for the newest ids.
        return data21.fetch(mallUId).flatMapLatest {
            // Every emission from data21 is treated as carrying id lists.
            data22.fetch(it.skuIdList, it.mabsIdList)
        }
    }

    override suspend fun getAllCustomList(
        sortCode: String?
    ): Flow<CustomList> {
        // A null sortCode, the interface default, is passed on as null.
        return data4.fetch(sortCode)
    }

    /**
     * Page and page size reach the custom-list source under the names offset and limit, with their
     * values passed through unchanged.
     */
    override suspend fun getCustomListDetail(
        sort: String,
        category: String,
        page: Int,
        pageSize: Int,
        customListId: String
    ): Flow<SkuListExtra> {
        // Named arguments keep the String and Int parameters from being swapped silently.
        return data5.fetch(
            sort = sort,
            category = category,
            offset = page,
            limit = pageSize,
            customListCode = customListId
        )
    }

    override suspend fun getViewList(
        sort: String,
        category: String,
        page: Int,
        pageSize: Int,
    ): Flow<SkuListExtra> {
        // Recently viewed items are fetched with the same four arguments, in the same order, as
        // the purchased list.
        return data6.fetch(sort, category, page, pageSize)
    }

    override suspend fun getWishList(
        sort: String,
        category: String,
        page: Int,
        pageSize: Int,
    ): Flow<SkuListExtra> {
        // The wish list uses the same positional order, so the fetch signature of data7 must keep
        // sort, category, page and size in that sequence.
        return data7.fetch(sort, category, page, pageSize)
    }
}
