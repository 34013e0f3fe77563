/*
 * Forwards each string-valued network result unchanged to the view model's stringResult, loading
 * and error states included.
 */
package com.solnobex.android.groupchat.ui.customerchat

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal class StringResultCollector(private val model: ChatroomViewModel) : FlowCollector<NetworkResult<String>> {
    override suspend fun emit(value: NetworkResult<String>) {
        postResult(value)
    }

    suspend fun postResult(value: NetworkResult<String>) {
        model.stringResult.postValue(value)
    }
}
