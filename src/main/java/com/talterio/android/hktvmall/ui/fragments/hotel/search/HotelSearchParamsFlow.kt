package com.talterio.android.hktvmall.ui.fragments.hotel.search

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each HotelSearchUiState from the upstream flow to HotelSearchParams
class HotelSearchParamsFlow(private val upstream: Flow<HotelSearchUiState>) :
    Flow<HotelSearchParams> {
    /**
     * Cold flow: each collect call starts a fresh upstream collection, and every state is mapped
     * with no filtering or deduplication.
     */
    override suspend fun collect(collector: FlowCollector<HotelSearchParams>) {
        upstream.collect(SpecialMapFlowCollector(collector))
    }
}
