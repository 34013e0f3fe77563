package com.solnobex.android.groupchat.utils

import androidx.datastore.preferences.core.Preferences
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import kotlinx.coroutines.flow.FlowCollector

class MqttJwtCollector(private val collector: FlowCollector<LinkedTreeMap<String, LinkedTreeMap<String, String>>?>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val json = value[DataStorePreferences.mqttJwtKey]
        // Stored JSON that cannot be parsed yields null
        val result = json?.let {
            try {
                // Both parse errors and a failed cast to LinkedTreeMap fall back to null instead of ending
                // the flow.
                val parsed: Any? = try {
                    Gson().fromJson(it, MqttJwtMapTypeToken().type)
                } catch (e: Exception) {
                    null
                }
                parsed as LinkedTreeMap<String, LinkedTreeMap<String, String>>?
            } catch (e: Exception) {
                null
            }
        }
        collector.emit(result)
    }
}
