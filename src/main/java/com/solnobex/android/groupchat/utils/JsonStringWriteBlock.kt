/*
 * Edit block that writes the given JSON text unchanged under linkPreviewCacheKey, replacing any
 * earlier value, without parsing it.
 */
package com.solnobex.android.groupchat.utils

import androidx.datastore.preferences.core.MutablePreferences

class JsonStringWriteBlock(private val json: String) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[DataStorePreferences.linkPreviewCacheKey] = json
    }


}
