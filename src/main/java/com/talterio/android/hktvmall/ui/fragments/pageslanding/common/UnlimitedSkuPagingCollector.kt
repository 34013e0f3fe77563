/*
 * Wraps a downstream collector so that every paging snapshot it receives first passes through the
 * mainland price filter.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.paging.PagingData
import androidx.paging.filter
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.enums.PageMode
import kotlinx.coroutines.flow.FlowCollector

class UnlimitedSkuPagingCollector<T : Any>(
    private val collector: FlowCollector<PagingData<T>>,
    private val viewModel: PagesLandingV2ViewModel
) : FlowCollector<PagingData<T>> {
    override suspend fun emit(value: PagingData<T>) {
        // The page code is read on each emission, so a change applies from the next snapshot.
        val isMainland = viewModel.pageCode.value == PageMode.MODE_MAINLAND.pageCode
        // Each item is cast to OCCProduct, so any other item type throws.
        collector.emit(
            value.filter { UnlimitedSkuMainlandPriceFilter(isMainland)(it as OCCProduct) }
        )
    }
}
