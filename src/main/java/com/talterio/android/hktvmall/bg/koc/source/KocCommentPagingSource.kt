/*
 * Loads a post's comments for the Paging library, keyed by a millisecond timestamp that the
 * service uses as its starting point. The first load starts from the current time and reports the
 * total comment count through the callback. Each later page starts from a publish time taken from
 * the previous page. Pages only extend forward, and failures from the service or thrown ones
 * become load errors.
 */
package com.talterio.android.hktvmall.bg.koc.source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.talterio.android.hktvmall.bg.koc.model.KocCommentDetail
import com.talterio.android.hktvmall.bg.koc.service.KocService
import com.talterio.android.hktvmall.bg.repository.utils.Result

class KocCommentPagingSource(
    private val service: KocService,
    private val postUuid: String,
    private val pageSize: Int,
    private val onTotalCountUpdated: (totalCount: Int) -> Unit,
) : PagingSource<Long, KocCommentDetail>() {

    /**
     * Every page from load has a null prevKey, so this yields null and a refresh starts again from
     * the current time.
     */
    override fun getRefreshKey(state: PagingState<Long, KocCommentDetail>): Long? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey
        }
    }

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, KocCommentDetail> =
        try {
            // Pages are keyed by publish time; the first page starts from now.
            val startKey = params.key ?: System.currentTimeMillis()
            when (val result = service.getComments(postUuid, startKey, pageSize)) {
                is Result.Success -> {
                    val commentResponse = result.data
                    val details = commentResponse.data?.commentDetailDataList
                        ?: return LoadResult.Error(IllegalStateException("response data is null"))
                    val pagination = commentResponse.data.pagination
                    // Only the first load, which has no key, reports the total; a missing
                    // pagination block reports 0.
                    if (params.key == null) {
                        val count = pagination?.totalElements ?: 0
                        onTotalCountUpdated(count)
                    }
                    // The next key is the publish time of this page's first comment. It stays null
                    // when the list is empty or the server reports no next page.
                    val key = details.firstOrNull()?.publishedDateTime
                    LoadResult.Page(
                        data = details,
                        prevKey = null,
                        nextKey = key.takeIf { pagination?.nextPage == true }
                    )
                }
                is Result.Error -> {
                    LoadResult.Error(result.error.cause)
                }
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
}
