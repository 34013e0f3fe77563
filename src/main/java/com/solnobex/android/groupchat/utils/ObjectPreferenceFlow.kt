/*
 * Wraps a Preferences flow so that each collection re-collects upstream and yields the
 * domainWhitelistKey value, or null, per snapshot.
 */
package com.solnobex.android.groupchat.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObjectPreferenceFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(ObjectPreferenceCollector(collector))
    }
}
