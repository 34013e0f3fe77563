/*
 * Feeds the Paging library the users that the user with userUuid follows, one service page per
 * load, keyed by zero-based page index. A load that starts without a key begins at page 0. A
 * successful response becomes a page whose previous key steps back one index and whose next key
 * stops at the last page reported by the pagination total. Account data found in a response is
 * forwarded to the optional callback on each such load.
 */
package com.talterio.android.hktvmall.bg.koc.source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.talterio.android.hktvmall.bg.koc.model.KocRelatedUserData
import com.talterio.android.hktvmall.bg.koc.model.KocUserAccountData
import com.talterio.android.hktvmall.bg.koc.service.KocService
import com.talterio.android.hktvmall.bg.repository.utils.Result

class KocUserFollowingPagingSource(
    private val kocService: KocService,
    private val userUuid: String,
    private val pageSize: Int = 20,
    private val onUserAccountDataReceived: ((KocUserAccountData?) -> Unit)? = null
) : PagingSource<Int, KocRelatedUserData>() {

    /**
     * Reload position comes from the page nearest the anchor: a next key of 2 gives 1, while a
     * page with only prevKey 0 gives 1. With no anchor, null is returned and loading restarts from
     * index 0.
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
            val currentPage = params.key ?: 0
            val response = kocService.getFollowingUserList(
                userUuid,
                currentPage,
                pageSize
            )
            return when (response) {
                is Result.Success -> {
                    // A missing related-user list is treated as an empty page rather than as an
                    // error.
                    val data = response.data.data?.allRelatedUsers?.relatedUserDataList ?: emptyList()
                    val userAccountData = response.data.data?.userAccountData
                    // The callback fires only when account data is present, so a response without
                    // it leaves earlier data untouched.
                    if (userAccountData != null) {
                        onUserAccountDataReceived?.invoke(userAccountData)
                    }
                    LoadResult.Page(
                        data = data,
                        prevKey = if (currentPage > 0) currentPage - 1 else null,
                        nextKey = response.data.data?.pagination?.totalPages?.let {
                            // The next index is offered only while below totalPages − 1. With
                            // totalPages 3, page 1 leads to page 2, and page 2 is the end.
                            if (currentPage < it - 1) {
                                currentPage + 1
                            } else {
                                null
                            }
                        }
                    )
                }
                is Result.Error -> {
                    // A service error is turned into a Paging error carrying its cause.
                    LoadResult.Error(response.error.cause)
                }
            }
        } catch (e: Exception) {
            // An exception during the request or mapping is caught and returned as an error
            // result.
            return LoadResult.Error(e)
        }
    }
}
