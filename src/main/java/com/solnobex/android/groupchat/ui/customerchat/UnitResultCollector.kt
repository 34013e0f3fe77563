/*
 * Posts each Unit result, of any state, to the view model's readResult, rather than to the
 * sendMessageResult that SendMessageResultCollector feeds with the same type.
 */
package com.solnobex.android.groupchat.ui.customerchat

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal class UnitResultCollector(private val model: ChatroomViewModel) : FlowCollector<NetworkResult<Unit>> {
    override suspend fun emit(value: NetworkResult<Unit>) {
        postResult(value)
    }

    suspend fun postResult(value: NetworkResult<Unit>) {
        model.readResult.postValue(value)
    }
}
