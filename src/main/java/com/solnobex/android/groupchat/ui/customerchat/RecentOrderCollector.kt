/*
 * Passes each recent-order result, including loading and error states, straight to the view
 * model's recentOrder without filtering, so observers handle every state.
 */
package com.solnobex.android.groupchat.ui.customerchat

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.RecentStoreUserOrder
import kotlinx.coroutines.flow.FlowCollector

internal class RecentOrderCollector(
    private val model: ChatroomViewModel
) : FlowCollector<NetworkResult<RecentStoreUserOrder>> {

    override suspend fun emit(value: NetworkResult<RecentStoreUserOrder>) {
        handleRecentOrderResult(value)
    }

    suspend fun handleRecentOrderResult(value: NetworkResult<RecentStoreUserOrder>) {
        model.recentOrder.postValue(value)
    }
}
