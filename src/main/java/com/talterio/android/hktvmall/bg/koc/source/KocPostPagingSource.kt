/*
 * Pages through waterfall posts, optionally for one topic group, keyed by page index and starting
 * at the given start page or 0. Pages only extend forward. If a topic group and a start page are
 * both set and the index is at or past the total page count, the load fails with an exception that
 * says whether a first page exists to reset to.
 */
package com.talterio.android.hktvmall.bg.koc.source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.koc.model.KocPost
import com.talterio.android.hktvmall.bg.koc.service.KocService
import com.talterio.android.hktvmall.bg.repository.utils.Result

class KocPostPagingSource(
    private val service: KocService,
    private val topicGroupId: Int? = null,
    private val initialPage: Int? = null,
) : PagingSource<Int, KocPost>() {

    /**
     * Pages here have no previous key, so this returns the next key minus one; on the last page it
     * returns null, and a refresh loads the start page again.
     */
    override fun getRefreshKey(state: PagingState<Int, KocPost>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { anchorPage ->
                anchorPage.prevKey?.plus(1) ?: anchorPage.nextKey?.minus(1)
            }
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, KocPost> =
        try {
            LogUtils.d(
                "KocPostPagingSource",
                "load called with params: ${params.key}, topicGroupId: $topicGroupId, initialPage: $initialPage"
            )
            val id: Int = params.key ?: initialPage
            ?: 0

            when (val result = service.getWaterfallPosts(id, params.loadSize, topicGroupId)) {
                is Result.Success -> {
                    val page = result.data.data
                    val data = page?.myPagePostList
                    if (page == null || data == null) {
                        LoadResult.Error(IllegalStateException("response data is null"))
                    } else {
                        val totalPages = page.pagination?.totalPages
                        if(topicGroupId != null && initialPage != null &&
                            totalPages != null && id >= totalPages) {
                            // For example, index 5 with 3 total pages asks for a reset, while 0
                            // total pages leaves no first page to reset to.
                            LoadResult.Error(InitialPageLargerThanTotalPagesException(
                                shouldResetToFirstPage = totalPages > 0
                            ))
                        } else {
                            LoadResult.Page(
                                data = data,
                                prevKey = null,
                                nextKey = if (id >= (totalPages ?: 0) - 1) null else id + 1
                            )
                        }
                    }
                }
                is Result.Error -> {
                    LoadResult.Error(result.error.cause)
                }
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
}
