/*
 * Edit block that replaces the whole set under userIdsKey with ids, without merging it into the
 * existing entries.
 */
package com.solnobex.android.groupchat.utils

import androidx.datastore.preferences.core.MutablePreferences

class StringSetRemoveBlock(private val ids: Set<String>) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[DataStorePreferences.userIdsKey] = ids
    }
}
