/*
 * Pages through one user's posts of a single post type, keyed by a zero-based page index, with the
 * requested load size sent as the page size. Each page links to its neighbours by index, so the
 * list can grow in both directions. Failures from the service or thrown ones become load errors.
 */
package com.talterio.android.hktvmall.bg.koc.source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.talterio.android.hktvmall.bg.koc.model.KocPost
import com.talterio.android.hktvmall.bg.koc.model.KocPostType
import com.talterio.android.hktvmall.bg.koc.service.KocService
import com.talterio.android.hktvmall.bg.repository.utils.Result

class KocOtherUserPostPagingSource(
    private val service: KocService,
    private val type: KocPostType,
    private val userUuid: String,
) : PagingSource<Int, KocPost>() {

    /**
     * Recovers the index of the page nearest the anchor: one past its previous key, or else one
     * before its next key.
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
            val id: Int = params.key ?: 0

            when (val result = service.getOtherUserWaterfallPosts(id, params.loadSize, userUuid, type)) {
                is Result.Success -> {
                    val page = result.data.data
                    val data = page?.myPagePostList
                    if (page == null || data == null) {
                        LoadResult.Error(IllegalStateException("response data is null"))
                    } else {
                        LoadResult.Page(
                            data = data,
                            prevKey = if (id == 0) null else id - 1,
                            nextKey = if (id < (page.pagination?.totalPages ?: 0) - 1) id + 1 else null
                        )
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
