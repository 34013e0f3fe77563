/*
 * Holds one Boolean and, when DataStore runs it as an edit transform, stores it under
 * isFpsWithdrawalBiometricRequestPermissionShowPrefKey; one instance can be reused and writes the
 * same value each time.
 */
package com.talterio.android.hktvmall.main

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Edit block for DataStore: writes isShow under the FPS withdrawal biometric permission key,
 * overwriting any earlier value.
 */
internal class FpsWithdrawalBiometricPermissionShowWriter(private val isShow: Boolean) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[HKTVmallDataStore.isFpsWithdrawalBiometricRequestPermissionShowPrefKey] = isShow
    }
}
