/*
 * Handles the result of a user-exists check. On success it adds the key to a persisted set of
 * known users, then starts the MQTT info check on the fragment. On error it shows a user-exists
 * error dialog, and Loading results are ignored.
 */
package com.solnobex.android.groupchat.ui

import com.google.gson.JsonElement
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.utils.DataStorePreferences
import com.solnobex.android.groupchat.utils.DialogType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import com.solnobex.android.groupchat.utils.DialogHelper

class UserExistsCollector(
    private val fragment: CustomerChatSplashFragment,
    private val userSet: Set<String>?,
    private val key: String?,
    private val preferences: DataStorePreferences
) : FlowCollector<NetworkResult<JsonElement>> {
    override suspend fun emit(value: NetworkResult<JsonElement>) {
        if (value is NetworkResult.Success) {
            // User exists, store it and continue with the MQTT info check
            withContext(Dispatchers.IO) {
                // Copies the given set so the caller's set is left unchanged; a null set starts a
                // new ordered set.
                val users = userSet?.toMutableSet() ?: LinkedHashSet()
                // A null key is stored as the string "null".
                users.add(key.toString())
                preferences.saveUserExists(users)
            }
            fragment.runMqttInfoCheck()
        } else if (value is NetworkResult.Error) {
            // API call failed, show error dialog
            DialogHelper.showDialog(
                fragment.requireContext(),
                fragment.resources,
                DialogType.USER_EXISTS_ERROR,
                onConsentClickCallback = fragment.onConsentResultCallback,
            )
        }
    }
}
