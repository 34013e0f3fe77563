/*
 * Publishes each warning-content result, loading and error included, to the view model's
 * warningContents. WarningContentLoader uses this collector for the repository's warning-content
 * flow.
 */
package com.solnobex.android.groupchat.ui.customerchat

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.customerchat.CustomerWarningContent
import kotlinx.coroutines.flow.FlowCollector

internal class WarningContentCollector(
    private val model: ChatroomViewModel
) : FlowCollector<NetworkResult<List<CustomerWarningContent>>> {
    override suspend fun emit(value: NetworkResult<List<CustomerWarningContent>>) {
        handleWarningContents(value)
    }

    suspend fun handleWarningContents(value: NetworkResult<List<CustomerWarningContent>>) {
        model.warningContents.postValue(value)
    }
}
