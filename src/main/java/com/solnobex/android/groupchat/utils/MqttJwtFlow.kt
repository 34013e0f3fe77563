package com.solnobex.android.groupchat.utils

import androidx.datastore.preferences.core.Preferences
import com.google.gson.internal.LinkedTreeMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the stored MQTT JWT entry parsed as LinkedTreeMap, or null when it is absent or unreadable.
 */
class MqttJwtFlow(private val upstream: Flow<Preferences>) : Flow<LinkedTreeMap<String, LinkedTreeMap<String, String>>?> {

    override suspend fun collect(collector: FlowCollector<LinkedTreeMap<String, LinkedTreeMap<String, String>>?>) {
        upstream.collect(MqttJwtCollector(collector))
    }
}
