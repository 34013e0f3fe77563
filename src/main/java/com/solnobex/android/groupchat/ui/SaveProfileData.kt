package com.solnobex.android.groupchat.ui

import com.google.gson.internal.LinkedTreeMap
import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.CoroutineScope

internal class SaveProfileData(
    private val fragment: OpenSplashFragment,
    private val result: NetworkResult<*>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only valid for a Success result whose data is LinkedTreeMap; any other input throws
     * ClassCastException.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val data = (result as NetworkResult.Success<*>).data as LinkedTreeMap<String, LinkedTreeMap<String, String>>
        fragment.dataStore.setMqttJwt(data)
    }
}
