package com.solnobex.android.groupchat.ui

import com.google.gson.internal.g_2
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the cached profile value, falling back to a fresh empty instance when nothing is stored.
 */
internal class LoadCachedProfile(
    private val fragment: OpenSplashFragment,
) : suspend (CoroutineScope) -> g_2 {
    override suspend fun invoke(scope: CoroutineScope): g_2 {
        // Never returns null, so callers need no null check.
        return fragment.dataStore.getMqttJwt() ?: g_2()
    }
}
