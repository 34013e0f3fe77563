/*
 * Suspend block that reads the cached nested string map from the fragment's data store through
 * getMqttJwt; the scope argument is ignored.
 */
package com.solnobex.android.groupchat.ui

import com.google.gson.internal.LinkedTreeMap
import kotlinx.coroutines.CoroutineScope

internal class LoadCachedProfile(
    private val fragment: OpenSplashFragment,
) : suspend (CoroutineScope) -> LinkedTreeMap<String, LinkedTreeMap<String, String>> {
    override suspend fun invoke(scope: CoroutineScope): LinkedTreeMap<String, LinkedTreeMap<String, String>> {
        // A missing value becomes an empty map, so callers never get null.
        return fragment.dataStore.getMqttJwt() ?: LinkedTreeMap()
    }
}
