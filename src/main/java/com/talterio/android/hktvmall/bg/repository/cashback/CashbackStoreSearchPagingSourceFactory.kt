/*
 * Holds one Algolia client and one keyword for the factory's whole lifetime and hands both to
 * every paging source it creates. All sources from one factory therefore run the same search,
 * while each gets a directory data source of its own.
 */
package com.talterio.android.hktvmall.bg.repository.cashback

import androidx.paging.PagingSource
import com.algolia.search.saas.Client
import com.talterio.android.hktvlib.bg.objects.AlgoliaData

/**
 * Factory for creating paging sources that search CashBack businesses.
 * 
 * Each created paging source performs keyword searches with its own
 * directory data source.
 */
internal class CashbackStoreSearchPagingSourceFactory(
    private val algoliaClient: Client,
    keyword: String
) : () -> PagingSource<Int, AlgoliaData> {

    /**
     * A private copy of the constructor argument that never changes after construction.
     */
    private val keyword: String = keyword

    /**
     * Creates a paging source for searching businesses
     *
     * @return A paging source configured to search businesses
     */
    override fun invoke(): PagingSource<Int, AlgoliaData> {
        // A new directory data source is built for every paging source; the keyword is fixed when
        // this factory is created, so a new search needs a new factory.
        return CashbackStoreSearchPagingSource(CashbackBusinessDirectoryDataSource(algoliaClient), keyword)
    }
}
