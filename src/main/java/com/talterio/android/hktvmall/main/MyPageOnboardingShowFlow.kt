/*
 * Each collect gives the downstream collector to MyPageOnboardingShowCollector and runs a separate
 * collection of the source through it, one collection per collect call.
 */
package com.talterio.android.hktvmall.main

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps preferences updates to the My Page onboarding flag, which defaults to true.
 */
class MyPageOnboardingShowFlow(private val source: Flow<Preferences>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(MyPageOnboardingShowCollector(collector))
    }
}
