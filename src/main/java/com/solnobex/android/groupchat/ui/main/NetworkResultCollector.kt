/*
 * Flow collector that passes every emitted result, including null, straight to the view model's
 * processUserInfoResult.
 */
package com.solnobex.android.groupchat.ui.main

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal class NetworkResultCollector(private val model: MainViewModel) : FlowCollector<NetworkResult<*>?> {
    override suspend fun emit(value: NetworkResult<*>?) {
        model.processUserInfoResult(value)
    }
}
