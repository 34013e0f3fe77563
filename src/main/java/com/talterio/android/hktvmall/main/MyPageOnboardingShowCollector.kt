/*
 * Maps each preferences snapshot to the stored my-page onboarding flag and emits it as a Boolean.
 */
package com.talterio.android.hktvmall.main

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class MyPageOnboardingShowCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key defaults to true.
        collector.emit(value[HKTVmallDataStore.isMyPageOnboardingShowPrefKey] ?: true)
    }
}
