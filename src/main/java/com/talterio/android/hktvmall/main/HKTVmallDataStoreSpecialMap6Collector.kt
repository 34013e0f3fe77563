/*
 * Turns each Preferences snapshot into a single Boolean setting passed on to the wrapped
 * collector.
 */
package com.talterio.android.hktvmall.main

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class HKTVmallDataStoreSpecialMap6Collector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key emits true rather than null.
        collector.emit(value[HKTVmallDataStore.isUserAllowFpsWithdrawalWithBiometricPrefKey] ?: true)
    }
}
