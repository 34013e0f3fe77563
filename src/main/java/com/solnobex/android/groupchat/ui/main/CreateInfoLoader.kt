/*
 * Loads the group user ids, customer user ids and MQTT token map from the view model's data store
 * and returns them as one Triple. The id sets may stay null, while a missing token map becomes
 * empty.
 */
package com.solnobex.android.groupchat.ui.main

import com.google.gson.internal.LinkedTreeMap
import kotlinx.coroutines.CoroutineScope

internal class CreateInfoLoader(private val model: MainViewModel) :
    suspend (CoroutineScope) -> Triple<Set<String>?, Set<String>?, LinkedTreeMap<String, LinkedTreeMap<String, String>>> {
    override suspend fun invoke(scope: CoroutineScope): Triple<Set<String>?, Set<String>?, LinkedTreeMap<String, LinkedTreeMap<String, String>>> {
        val userIds = model.dataStore.getUserIds()
        val customerUserIds = model.dataStore.getCustomerUserIds()
        val mqttJwt = model.dataStore.getMqttJwt() ?: LinkedTreeMap()
        return Triple(userIds, customerUserIds, mqttJwt)
    }
}
