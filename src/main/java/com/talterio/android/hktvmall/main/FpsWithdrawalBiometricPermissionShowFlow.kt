/*
 * A collect call starts a fresh upstream collection and routes each snapshot through
 * HKTVmallDataStoreSpecialMap5Collector wrapped around the downstream collector, so a slow
 * downstream suspends upstream between snapshots.
 */
package com.talterio.android.hktvmall.main

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that turns each upstream Preferences snapshot into one Boolean, emitting once per snapshot
 * in upstream order.
 */
class FpsWithdrawalBiometricPermissionShowFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(HKTVmallDataStoreSpecialMap5Collector(collector))
    }
}
