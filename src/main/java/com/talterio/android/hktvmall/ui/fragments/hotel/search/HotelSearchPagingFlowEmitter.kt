package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.paging.PagingData
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelItemUiState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class HotelSearchPagingFlowEmitter(
    private val viewModel: HotelSearchViewModel,
) : suspend (FlowCollector<PagingData<HotelItemUiState>>, HotelSearchParams) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<PagingData<HotelItemUiState>>,
        params: HotelSearchParams,
    ) {
        // Used with flatMapLatest, so a new params value cancels this emission and switches to a
        // fresh paging flow.
        collector.emitAll(viewModel.buildHotelPagingFlow(params))
    }
}
