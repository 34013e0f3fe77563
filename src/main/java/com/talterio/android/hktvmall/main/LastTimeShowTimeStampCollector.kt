/*
 * Forwards the stored cashback page last-shown timestamp from each preferences snapshot to a Long
 * collector.
 */
package com.talterio.android.hktvmall.main

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class LastTimeShowTimeStampCollector(private val collector: FlowCollector<Long>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key becomes 0L.
        collector.emit(value[HKTVmallDataStore.cashbackPageLastTimeShowTimeStampPrefKey] ?: 0L)
    }
}
