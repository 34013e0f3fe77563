/*
 * Runs a paged product search for each SearchParams it is invoked with and forwards the pages to
 * the collector. Keyword and filter map come from the params; the category code, both banner
 * categories and a new metadata updater are read from the view model on every call.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import androidx.paging.PagingData
import com.talterio.android.hktvlib.config.HKTVLibHostConfig

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// flatMapLatest transform: runs a fresh product search for each new SearchParams and forwards its results
class SearchResultProductSearchTransform(
    private val viewModel: SearchResultViewModel
) : suspend (FlowCollector<PagingData<AlgoliaData>>, SearchParams) -> Unit {

    override suspend fun invoke(collector: FlowCollector<PagingData<AlgoliaData>>, it: SearchParams) {
        // emitAll returns only when the repository flow completes or the collection is cancelled.
        collector.emitAll(
            viewModel.productRepository.getProductSearchResult(
                viewModel.application.applicationContext,
                it.keyword,
                it.filterMap,
                viewModel.cateCode,
                viewModel.bannerCategory,
                viewModel.backupBannerCategory,
                HKTVLibHostConfig.KWS_HIT_PER_PAGE,
                viewModel.SearchMetadataUpdater()
            )
        )
    }
}
