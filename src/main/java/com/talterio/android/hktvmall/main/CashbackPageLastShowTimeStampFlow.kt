/*
 * Each collect runs its own collection of the source, feeding every snapshot through a
 * LastTimeShowTimeStampCollector built around the downstream collector, and suspends until that
 * collection ends.
 */
package com.talterio.android.hktvmall.main

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps every preferences update to the last-shown timestamp, which defaults to 0L.
 */
class CashbackPageLastShowTimeStampFlow(private val source: Flow<Preferences>) :
    Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        source.collect(LastTimeShowTimeStampCollector(collector))
    }
}
