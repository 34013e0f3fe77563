package com.talterio.android.hktvmall.bg.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState

/**
 * A [PagingSource] that requires the [Key] to be [Int].
 */
abstract class PagePagingSource<T : Any> : PagingSource<Int, T>() {

    /**
     * Refresh from the page nearest the anchor, stepping from its next or previous key by one more
     * page.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.nextKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.prevKey?.minus(1)
        }
    }
}
