/*
 * Used as a DataStore edit transform: invoke writes isAllow under
 * isUserAllowFpsWithdrawalWithBiometricPrefKey, and DataStore commits the change only once the
 * edit block returns without throwing.
 */
package com.talterio.android.hktvmall.main

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Edit block for DataStore: records isAllow as the user's FPS withdrawal biometric choice,
 * overwriting any prior value.
 */
internal class FpsWithdrawalBiometricAllowWriter(private val isAllow: Boolean) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[HKTVmallDataStore.isUserAllowFpsWithdrawalWithBiometricPrefKey] = isAllow
    }
}
