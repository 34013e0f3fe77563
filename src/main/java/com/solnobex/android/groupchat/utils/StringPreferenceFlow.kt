/*
 * Wraps a Preferences flow so that collecting it re-collects upstream and yields the non-null
 * linkPreviewCacheKey string per snapshot.
 */
package com.solnobex.android.groupchat.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringPreferenceFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(StringPreferenceCollector(collector))
    }
}
