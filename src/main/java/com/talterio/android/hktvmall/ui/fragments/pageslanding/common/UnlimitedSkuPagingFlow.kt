package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PagesLandingV2ViewModelFetchUnlimitedSkuPagingInlinedMapClosure(
    private val upstream: Flow<PagingData<Any>>,
    private val viewModel: PagesLandingV2ViewModel
) : Flow<PagingData<Any>> {
    override suspend fun collect(collector: FlowCollector<PagingData<Any>>) {
        // Wraps each downstream collector so every PagingData passes through the mainland-aware
        // mapping before it is emitted.
        upstream.collect(UnlimitedSkuPagingCollector(collector, viewModel))
    }
}
