/*
 * Each collect runs a separate collection of upstream through
 * HKTVmallDataStoreSpecialMap6Collector, which wraps the downstream collector; upstream failures
 * and cancellation end the collect call unchanged.
 */
package com.talterio.android.hktvmall.main

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow mapping each Preferences snapshot to one Boolean, emitting once per upstream snapshot in
 * order.
 */
class FpsWithdrawalBiometricAllowFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(HKTVmallDataStoreSpecialMap6Collector(collector))
    }
}
