package com.talterio.android.hktvmall.bg.hotel.repository

import com.talterio.android.hktvmall.bg.hotel.model.HotelSearchHistoryEntity
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord
import kotlinx.coroutines.flow.FlowCollector

class SearchHistoryListMapCollector(
    private val collector: FlowCollector<List<HotelSearchRecord>>,
    private val repository: HotelSearchHistoryRepository,
) : FlowCollector<List<HotelSearchHistoryEntity>> {

    /**
     * Transforms each [value] emission to [HotelSearchRecord] items and forwards
     * the mapped list to the downstream [collector].
     */
    override suspend fun emit(value: List<HotelSearchHistoryEntity>) {
        // Keeps list order and size. An empty entity list is forwarded as an empty record list.
        collector.emit(value.map {
            with(repository) { it.toHotelSearchRecord() }
        })
    }
}
