/*
 * For each upstream Preferences snapshot, forwards the linkPreviewCacheKey value, sending an empty
 * string instead of null when unset.
 */
package com.solnobex.android.groupchat.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class StringPreferenceCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[DataStorePreferences.linkPreviewCacheKey] ?: "")
    }
}
