/*
 * Edit block that writes the given string under domainWhitelistKey, replacing any earlier value;
 * ObjectPreferenceCollector reads it back.
 */
package com.solnobex.android.groupchat.utils

import androidx.datastore.preferences.core.MutablePreferences

class StringWriteBlock(private val value: String) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[DataStorePreferences.domainWhitelistKey] = value
    }


}
