/*
 * Handles the MQTT JWT fetch on the splash screen. A successful result with data is added to the
 * shared token map under the SDK's customer account id, and the map is persisted through the
 * fragment's data store. Loading is ignored; anything else is logged and, when showError is set,
 * shown as a check-user failure dialog.
 */
package com.solnobex.android.groupchat.ui

import android.util.Log
import com.google.gson.internal.LinkedTreeMap
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.config.MqttJwt
import ic.ErrorMessages
import ic.GroupChatManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import od.DialogHelper

internal class SplashMqttJwtCollector(
    private val showError: Boolean,
    private val fragment: SplashFragment,
    private val jwtMap: LinkedTreeMap<String, LinkedTreeMap<String, String>>
) : FlowCollector<NetworkResult<MqttJwt>> {
    override suspend fun emit(value: NetworkResult<MqttJwt>) {
        when {
            // A Success whose data is null falls through to the else branch and is treated as an
            // error.
            value is NetworkResult.Success && value.data != null -> {
                Log.d("SplashFragment", "===== MQTT JWT SUCCESS =====")
                withContext(Dispatchers.IO) {
                    // Without a customer account id nothing is stored, yet the error dialog is
                    // still dismissed below.
                    val customerAccountId = GroupChatManager.getSDKSetup().customerAccountId ?: return@withContext
                    val linkedTreeMap = LinkedTreeMap<String, String>().apply {
                        put("token", value.data.token)
                        put("domain", value.data.domain)
                    }
                    // Replaces any earlier entry for this account in the caller's map, and then
                    // the whole map is persisted.
                    jwtMap[customerAccountId] = linkedTreeMap
                    fragment.dataStore.storeJWT(jwtMap)
                }
                if (showError) fragment.dismissErrorDialog()
            }
            value is NetworkResult.Loading -> {}
            else -> {
                Log.d("SplashFragment", "===== MQTT JWT ERROR =====\n$value")
                if (showError) {
                    DialogHelper.showErrorDialog(
                        fragment.requireContext(),
                        fragment.resources,
                        ErrorMessages.CHECK_USER_FAILED,
                        listener = fragment.errorDialogListener
                    )
                }
            }
        }
    }
}
