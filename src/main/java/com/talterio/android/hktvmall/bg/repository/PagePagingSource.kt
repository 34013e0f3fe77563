package com.talterio.android.hktvmall.bg.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState

/**
 * A [PagingSource] that requires the [Key] to be [Int].
 */
abstract class PagePagingSource<T : Any> : PagingSource<Int, T>() {

    /**
     * Refresh from the page nearest the anchor, stepping one page from its previous or next key
     * back to that page.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}
