package com.solnobex.android.groupchat.utils

import androidx.datastore.preferences.core.Preferences
import com.google.gson.internal.g_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the stored MQTT JWT entry parsed as g_2, or null when it is absent or unreadable.
 */
class MqttJwtFlow(private val upstream: Flow<Preferences>) : Flow<g_2?> {

    override suspend fun collect(collector: FlowCollector<g_2?>) {
        upstream.collect(MqttJwtCollector(collector))
    }
}
