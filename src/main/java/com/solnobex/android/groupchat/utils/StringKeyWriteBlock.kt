/*
 * Edit block that writes the given host string under groupChatHostKey, overwriting whatever host
 * value was stored before.
 */
package com.solnobex.android.groupchat.utils

import androidx.datastore.preferences.core.MutablePreferences

class StringKeyWriteBlock(private val host: String) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[DataStorePreferences.groupChatHostKey] = host
    }
}
