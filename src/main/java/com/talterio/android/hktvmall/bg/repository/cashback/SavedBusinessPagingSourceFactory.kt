/*
 * Each paging source it builds receives the shared backend service together with a featured-logo
 * data source. That data source is built on the Algolia client and the cashback repository's index
 * name.
 */
package com.talterio.android.hktvmall.bg.repository.cashback

import androidx.paging.PagingSource
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService
import com.algolia.search.saas.Client
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo

/**
 * Paging sources cannot be reused after invalidation, so this builds a fresh one each time it is
 * invoked.
 */
internal class SavedBusinessPagingSourceFactory(
    private val service: SolnobexEcomService,
    private val algoliaClient: Client,
    private val repository: CashbackRepository
) : () -> PagingSource<String, FeaturedLogo> {

    /**
     * indexName is read from the repository on every call, so a source made later uses whatever
     * index the repository holds at that time.
     */
    override fun invoke(): PagingSource<String, FeaturedLogo> {
        // Create the data source for featured logos when the paging source is created
        val dataSource = FeaturedLogosDataSource(
            algoliaClient,
            repository.indexName
        )
        // Pass both the backend service and the data source to the paging source
        return SavedBusinessPagingSource(service, dataSource)
    }
}
