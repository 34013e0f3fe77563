/*
 * Exposes an OCCProduct paging flow whose snapshots are filtered on the way out. Each collect
 * starts a new collection of upstream through the filtering collector.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UnlimitedSkuPagingFlow(
    private val upstream: Flow<PagingData<OCCProduct>>,
    private val viewModel: PagesLandingV2ViewModel
) : Flow<PagingData<OCCProduct>> {
    override suspend fun collect(collector: FlowCollector<PagingData<OCCProduct>>) {
        upstream.collect(UnlimitedSkuPagingCollector(collector, viewModel))
    }
}
