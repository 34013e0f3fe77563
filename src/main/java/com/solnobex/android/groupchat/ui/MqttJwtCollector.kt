/*
 * Handles each emission of an MQTT JWT request. A success stores the token and domain under the
 * current user's ID in a persisted map, then opens chatroom access if showUi is set. An error
 * shows an MQTT error dialog, again only when showUi is set, and Loading emissions are ignored.
 * The passed-in map is changed and saved whole, so entries for other users stay in it.
 */
package com.solnobex.android.groupchat.ui

import android.util.Log
import com.google.gson.internal.LinkedTreeMap
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.config.MqttJwt
import com.solnobex.android.groupchat.utils.DialogType
import app.resources.ChatsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import com.solnobex.android.groupchat.utils.DialogHelper

class MqttJwtCollector(
    private val showUi: Boolean,
    private val fragment: CustomerChatSplashFragment,
    private val jwtMap: LinkedTreeMap<String, LinkedTreeMap<String, String>>
) : FlowCollector<NetworkResult<MqttJwt>> {
    override suspend fun emit(value: NetworkResult<MqttJwt>) {
        // Non-Success results become null here and go to the error branch unless they are Loading.
        val mqttJwtValue = (value as? NetworkResult.Success<MqttJwt>)?.data
        if (mqttJwtValue != null) {
            // Get mqtt jwt successfully
            Log.d("CustomerChatSplashFragment", "===== MQTT JWT SUCCESS =====\n$mqttJwtValue")
            withContext(Dispatchers.IO) {
                // Without a current user ID nothing is stored, yet chatroom access is still shown
                // when showUi is set.
                ChatsManager.getInstance().userId?.let {
                    jwtMap[it] = LinkedTreeMap<String, String>().apply {
                        this["token"] = mqttJwtValue.token
                        this["domain"] = mqttJwtValue.domain
                    }
                    fragment.dataStore.saveMqttJwtMap(jwtMap)
                }
            }
            if (showUi) {
                fragment.showChatroomAccess()
            }
        } else if (value !is NetworkResult.Loading) {
            Log.d("CustomerChatSplashFragment", "===== MQTT JWT ERROR =====\n$value")
            if (showUi) {
                DialogHelper.showDialog(
                    fragment.requireContext(),
                    fragment.resources,
                    DialogType.MQTT_ERROR,
                    onConsentClickCallback = fragment.onConsentResultCallback,
                )
            }
        }
    }
}
