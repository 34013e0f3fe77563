package com.solnobex.android.groupchat.utils

import androidx.datastore.preferences.core.MutablePreferences
import com.google.gson.Gson
import com.google.gson.internal.g_2

class GsonWriteBlock(private val value: g_2) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        // Serialized with a fresh Gson so that MqttJwtCollector can parse the same JSON back.
        preferences[DataStorePreferences.getMqttJwtKey()] = Gson().toJson(value)
    }
}
