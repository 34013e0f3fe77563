/*
 * Converts each emitted history entity into a search record and forwards it downstream, so a
 * record collector can consume an entity flow.
 */
package com.talterio.android.hktvmall.bg.hotel.repository

import com.talterio.android.hktvmall.bg.hotel.model.HotelSearchHistoryEntity
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted entity to a search record before passing it on
class ActiveSearchRecordCollector(
    val collector: FlowCollector<HotelSearchRecord?>,
    val repository: HotelSearchHistoryRepository
) : FlowCollector<HotelSearchHistoryEntity?> {
    override suspend fun emit(value: HotelSearchHistoryEntity?) {
        // The member extension is reachable only inside with(repository); a null entity stays
        // null.
        val item = with(repository) { value?.toHotelSearchRecord() }
        collector.emit(item)
    }
}
