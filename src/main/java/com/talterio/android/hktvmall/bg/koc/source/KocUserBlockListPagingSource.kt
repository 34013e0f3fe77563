/*
 * Serves the list of blocked users to the Paging library one page at a time, using zero-based
 * integer page numbers as keys. Each load asks the service for one page and turns its related-user
 * list into a page. It works out the neighbouring keys from the reported total page count and
 * passes any account data in the response to the optional callback.
 */
package com.talterio.android.hktvmall.bg.koc.source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.talterio.android.hktvmall.bg.koc.model.KocUserAccountData
import com.talterio.android.hktvmall.bg.koc.service.KocService
import com.talterio.android.hktvmall.bg.repository.utils.Result

class KocUserBlockListPagingSource(
    private val kocService: KocService,
    private val pageSize: Int,
    private val onUserAccountDataReceived: ((KocUserAccountData?) -> Unit)? = null
) : PagingSource<Int, Any>() {

    /**
     * Picks the page to reload around the anchor: one less than the nearest page's next key, else
     * one more than its previous key. For example, a nearest page whose nextKey is 4 gives 3; a
     * lone page with neither key gives null, so load starts at page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val closestPage = state.closestPageToPosition(anchorPosition)
            closestPage?.nextKey?.minus(1)
                ?: closestPage?.prevKey?.plus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        try {
            // A null key means a first load or a refresh with no known position, so paging starts
            // at page 0.
            val currentPage = params.key ?: 0
            val response = kocService.getBlockedUserList(
                currentPage,
                pageSize
            )
            return when (response) {
                is Result.Success -> {
                    val data = response.data.data?.allRelatedUsers?.relatedUserDataList ?: emptyList()
                    val userAccountData = response.data.data?.userAccountData
                    // The callback runs on every successful load, refreshes included, and never
                    // receives null from here.
                    if (userAccountData != null) {
                        onUserAccountDataReceived?.invoke(userAccountData)
                    }
                    LoadResult.Page(
                        data = data,
                        prevKey = if (currentPage > 0) currentPage - 1 else null,
                        nextKey = response.data.data?.pagination?.totalPages?.let {
                            // With totalPages 5 the last index is 4: page 3 gives next key 4 and
                            // page 4 gives null. A missing total also gives null, which stops
                            // forward paging.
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
            // Any exception thrown by the service call or by building the page becomes an error
            // result instead of propagating.
            return LoadResult.Error(e)
        }
    }
}
