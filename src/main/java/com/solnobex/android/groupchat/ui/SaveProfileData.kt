package com.solnobex.android.groupchat.ui

import com.google.gson.internal.g_2
import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.CoroutineScope

internal class SaveProfileData(
    private val fragment: OpenSplashFragment,
    private val result: NetworkResult,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only valid for a Success result whose data is g_2; any other input throws
     * ClassCastException.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val data = (result as NetworkResult.Success).data as g_2
        fragment.dataStore.setMqttJwt(data)
    }
}
