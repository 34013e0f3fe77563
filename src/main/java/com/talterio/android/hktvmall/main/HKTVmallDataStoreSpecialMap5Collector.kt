/*
 * Reads one Boolean flag from each emitted Preferences snapshot and forwards it to the wrapped
 * collector.
 */
package com.talterio.android.hktvmall.main

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class HKTVmallDataStoreSpecialMap5Collector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key emits true, so the flag defaults on.
        collector.emit(value[HKTVmallDataStore.isFpsWithdrawalBiometricRequestPermissionShowPrefKey] ?: true)
    }
}
