/*
 * Each collect starts its own collection of upstream through HKTVmallDataStoreSpecialMap7Collector
 * around the downstream collector; the element type is nullable, so consumers must be ready to
 * receive null.
 */
package com.talterio.android.hktvmall.main

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.time.ZonedDateTime

/**
 * Flow mapping each Preferences snapshot to a nullable time, emitting once per upstream snapshot.
 */
class HotelMarkupMappingCreateTimeFlow(private val upstream: Flow<Preferences>) : Flow<ZonedDateTime?> {
    override suspend fun collect(collector: FlowCollector<ZonedDateTime?>) {
        upstream.collect(HKTVmallDataStoreSpecialMap7Collector(collector))
    }
}
