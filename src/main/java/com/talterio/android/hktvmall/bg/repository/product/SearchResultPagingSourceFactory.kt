/*
 * Gives a paging library a way to build search result sources. Every value the search needs is
 * fixed when the factory is built, and each call of invoke() passes all of them to a new
 * SearchResultPagingSource. A different keyword, category or filter needs a new factory.
 */
package com.talterio.android.hktvmall.bg.repository.product

import android.content.Context
import androidx.paging.PagingSource
import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultMetadata
import com.talterio.android.hktvmall.ui.fragments.searchs.source.SearchResultPagingSource

/**
 * Factory for the paging source of a search; each invoke builds a fresh SearchResultPagingSource
 * with the same query, so a refresh never reuses an invalidated source.
 */
class SearchResultPagingSourceFactory(
    private val context: Context,
    private val keyword: String?,
    private val cateCode: String?,
    private val bannerCategory: String?,
    private val backupBannerCategory: String?,
    private val filterMap: Map<String, List<String>>,
    private val onResultReceived: (SearchResultMetadata) -> Unit
) : () -> PagingSource<Int, AlgoliaData> {
    /**
     * Returns the concrete SearchResultPagingSource, which is narrower than the PagingSource the
     * function type declares. The same onResultReceived goes to every source built, so results
     * from each refresh reach the same receiver.
     */
    override fun invoke(): SearchResultPagingSource {
        return SearchResultPagingSource(
            context,
            keyword,
            cateCode,
            bannerCategory,
            backupBannerCategory,
            filterMap,
            onResultReceived
        )
    }
}
