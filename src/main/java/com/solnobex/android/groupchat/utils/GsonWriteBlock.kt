/*
 * Edit block for a preferences store: it serializes the nested string map to JSON with Gson and
 * writes it under mqttJwtKey, replacing any earlier entry.
 */
package com.solnobex.android.groupchat.utils

import androidx.datastore.preferences.core.MutablePreferences
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap

class GsonWriteBlock(private val value: LinkedTreeMap<String, LinkedTreeMap<String, String>>) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[DataStorePreferences.mqttJwtKey] = Gson().toJson(value)
    }
}
