/*
 * For each upstream Preferences snapshot, forwards the string stored under domainWhitelistKey, or
 * null when that key is unset.
 */
package com.solnobex.android.groupchat.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ObjectPreferenceCollector(private val collector: FlowCollector<String?>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[DataStorePreferences.domainWhitelistKey])
    }
}
