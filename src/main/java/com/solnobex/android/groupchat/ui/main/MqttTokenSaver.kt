/*
 * Stores the MQTT token and domain from a successful result in the data store's token map, keyed
 * by the current ChatsManager user id, and keeps the entries for other ids.
 */
package com.solnobex.android.groupchat.ui.main

import com.google.gson.internal.LinkedTreeMap
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.config.MqttJwt
import kotlinx.coroutines.CoroutineScope
import app.resources.ChatsManager

internal class MqttTokenSaver(
    private val userInfoResult: NetworkResult<MqttJwt>?,
    private val model: MainViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any non-Success or null result leaves the stored map untouched.
        if (userInfoResult !is NetworkResult.Success) return

        val data = userInfoResult.data ?: return
        val jwt = model.dataStore.getMqttJwt() ?: LinkedTreeMap()
        val uid = ChatsManager.getInstance().userId

        // Without a user id, the existing map is still written back unchanged.
        if (uid != null) {
            val tokenObj = LinkedTreeMap<String, String>().apply {
                put("token", data.token)
                put("domain", data.domain)
            }

            jwt.put(uid, tokenObj)
        }

        model.dataStore.setMqttJwt(jwt)
    }
}
