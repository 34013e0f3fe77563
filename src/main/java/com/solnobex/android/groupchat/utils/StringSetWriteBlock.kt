/*
 * Edit block that stores ids as the complete set under customerUserIdsKey, so entries not in ids
 * are dropped.
 */
package com.solnobex.android.groupchat.utils

import androidx.datastore.preferences.core.MutablePreferences

class StringSetWriteBlock(private val ids: Set<String>) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[DataStorePreferences.customerUserIdsKey] = ids
    }


}
