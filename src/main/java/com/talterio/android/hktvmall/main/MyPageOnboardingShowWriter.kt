/*
 * Run as a DataStore edit transform: invoke sets isMyPageOnboardingShowPrefKey to isShow, and
 * DataStore commits it after the block returns successfully.
 */
package com.talterio.android.hktvmall.main

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Edit block for DataStore: stores isShow under the My Page onboarding key, replacing the previous
 * flag.
 */
internal class MyPageOnboardingShowWriter(private val isShow: Boolean) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[HKTVmallDataStore.isMyPageOnboardingShowPrefKey] = isShow
    }
}
