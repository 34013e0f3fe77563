/*
 * Converts the stored creation-time preference in each Preferences snapshot into a ZonedDateTime
 * for the wrapped collector.
 */
package com.talterio.android.hktvmall.main

import androidx.datastore.preferences.core.Preferences
import com.talterio.android.hktvmall.bg.utils.toZonedDateTime
import kotlinx.coroutines.flow.FlowCollector
import java.time.ZonedDateTime

class HKTVmallDataStoreSpecialMap7Collector(private val collector: FlowCollector<ZonedDateTime?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // The safe call emits null when the key is absent; otherwise the stored value goes through
        // toZonedDateTime.
        collector.emit(value[HKTVmallDataStore.hotelMarkupAmountMappingCreateTimePrefKey]?.toZonedDateTime())
    }
}
