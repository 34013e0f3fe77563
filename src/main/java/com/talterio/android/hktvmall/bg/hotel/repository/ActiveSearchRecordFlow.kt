/*
 * Exposes an entity flow as a record flow, converting lazily during each collection via
 * ActiveSearchRecordCollector.
 */
package com.talterio.android.hktvmall.bg.hotel.repository

import com.talterio.android.hktvmall.bg.hotel.model.HotelSearchHistoryEntity
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveSearchRecordFlow(val flow: Flow<HotelSearchHistoryEntity?>, val repository: HotelSearchHistoryRepository) : Flow<HotelSearchRecord?> {
    override suspend fun collect(collector: FlowCollector<HotelSearchRecord?>) {
        // Every collect subscribes to the upstream anew; no results are shared between collectors.
        flow.collect(ActiveSearchRecordCollector(collector, repository))
    }
}
