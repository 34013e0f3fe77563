/*
 * Pages through the followers of the user identified by userUuid for the Paging library, keyed by
 * zero-based page number. Each load fetches one page from the service and emits its related users.
 * The previous key is derived from the current page, and the next key from the total page count in
 * the response. When the response carries account data, it is handed to the optional callback as a
 * side effect of loading.
 */
package com.talterio.android.hktvmall.bg.koc.source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.talterio.android.hktvmall.bg.koc.model.KocRelatedUserData
import com.talterio.android.hktvmall.bg.koc.model.KocUserAccountData
import com.talterio.android.hktvmall.bg.koc.service.KocService
import com.talterio.android.hktvmall.bg.repository.utils.Result

class KocUserFollowersPagingSource(
    private val kocService: KocService,
    private val userUuid: String,
    private val pageSize: Int,
    private val onUserAccountDataReceived: ((KocUserAccountData?) -> Unit)? = null
) : PagingSource<Int, KocRelatedUserData>() {

    /**
     * The refresh key is derived from the page closest to the anchor: nextKey − 1, or prevKey + 1
     * when there is no next key. For example, a last page with prevKey 6 and no next key yields 7.
     */
    override fun getRefreshKey(state: PagingState<Int, KocRelatedUserData>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val closestPage = state.closestPageToPosition(anchorPosition)
            closestPage?.nextKey?.minus(1)
                ?: closestPage?.prevKey?.plus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, KocRelatedUserData> {
        try {
            // A first load arrives without a key and is mapped to page 0.
            val currentPage = params.key ?: 0
            val response = kocService.getFollowerList(
                userUuid,
                currentPage,
                pageSize
            )
            return when (response) {
                is Result.Success -> {
                    // A response without the related-user list still yields a page, but an empty
                    // one.
                    val data = response.data.data?.allRelatedUsers?.relatedUserDataList ?: emptyList()
                    val userAccountData = response.data.data?.userAccountData
                    if (userAccountData != null) {
                        onUserAccountDataReceived?.invoke(userAccountData)
                    }
                    LoadResult.Page(
                        data = data,
                        prevKey = if (currentPage > 0) currentPage - 1 else null,
                        nextKey = response.data.data?.pagination?.totalPages?.let {
                            // Pages run from 0 to totalPages − 1. With totalPages 1, page 0 gets
                            // no next key. A total of 0 or a missing total also ends paging here.
                            if (currentPage < it - 1) {
                                currentPage + 1
                            } else {
                                null
                            }
                        }
                    )
                }
                is Result.Error -> {
                    LoadResult.Error(response.error.cause)
                }
            }
        } catch (e: Exception) {
            // Failures thrown while fetching or mapping are reported to Paging as an error result.
            return LoadResult.Error(e)
        }
    }
}
