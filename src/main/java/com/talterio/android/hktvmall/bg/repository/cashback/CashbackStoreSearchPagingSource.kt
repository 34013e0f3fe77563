package com.talterio.android.hktvmall.bg.repository.cashback

import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvmall.bg.repository.PagePagingSource
import com.talterio.android.hktvmall.bg.repository.utils.Result

/**
 * Paging source for CashBack business store search.
 * 
 * This class handles the pagination of business search results,
 * loading one page at a time from the data source.
 */
class CashbackStoreSearchPagingSource(
    private val dataSource: CashbackBusinessDirectoryDataSource,
    private val keyword: String
) : PagePagingSource<AlgoliaData>() {

    /**
     * Loads a page of search results for businesses
     *
     * @param params Loading parameters including the key (page number) and load size
     * @return A LoadResult containing the list of businesses or an error
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AlgoliaData> {
        return try {
            // A null key means the first load, which starts at page 0.
            val pageNumber = params.key ?: 0
            val pageSize = params.loadSize

            // Only businesses carrying one of these two display tags are returned.
            val response = dataSource.search(
                keyword,
                pageNumber,
                pageSize,
                listOf("PAID_MERCHANT_DISPLAY", "PAID_MERCHANT_HKTV_DISPLAY")
            )

            when (response) {
                is Result.Success -> {
                    val products = response.data
                    
                    // The next key comes from the server's page count, e.g. pageNo 2 of totalPage
                    // 3 gives null, so paging stops after the last page. prevKey is the
                    // page before the requested one, or null at page 0.
                    LoadResult.Page(
                        data = products.hitAlgoliaData ?: emptyList(),
                        prevKey = if (pageNumber > 0) pageNumber - 1 else null,
                        nextKey = if (products.pageNo + 1 >= products.totalPage) null else products.pageNo + 1
                    )
                }
                is Result.Error -> {
                    // Only the cause of the API error is passed on to the pager.
                    LoadResult.Error(response.error.cause)
                }
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
