package com.talterio.android.hktvmall.bg.hotel.repository

import com.talterio.android.hktvmall.bg.hotel.model.HotelSearchHistoryEntity
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts an entity-list flow into a flow of HotelSearchRecord lists, using the repository's
 * mapping for each entity.
 */
class HotelSearchRecordListFlow(
    private val upstream: Flow<List<HotelSearchHistoryEntity>>,
    private val repository: HotelSearchHistoryRepository,
) : Flow<List<HotelSearchRecord>> {

    /**
     * Collects the [upstream] entity list; the [SearchHistoryListMapCollector] maps each emission
     * to a `List<HotelSearchRecord>` before passing it to [collector].
     */
    override suspend fun collect(collector: FlowCollector<List<HotelSearchRecord>>) {
        // Mapping runs inside the upstream collection, so each entity emission produces exactly
        // one downstream emission.
        upstream.collect(SearchHistoryListMapCollector(collector, repository))
    }
}
