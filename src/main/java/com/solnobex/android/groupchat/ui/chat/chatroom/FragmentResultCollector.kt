/*
 * Updates the view model's chatroomInfo from chatroom-info results. A success posts the new data.
 * A finished failure re-posts the current value, but only when the tag equals
 * GroupBottomSheetFragment's simple class name.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatroomInfo
import com.solnobex.android.groupchat.ui.dialog.GroupBottomSheetFragment

internal class FragmentResultCollector(
    private val model: CustomerChatroomViewModel,
    private val tag: String?
) : kotlinx.coroutines.flow.FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        when (value) {
            is NetworkResult.Success -> {
                model.chatroomInfo.postValue(value.data as CustomerChatroomInfo?)
            }
            else -> {
                // A null tag never matches. Re-posting the unchanged value notifies active
                // observers again, so a failed request still produces an update for this caller;
                // Loading is skipped.
                if (tag == GroupBottomSheetFragment::class.java.simpleName) {
                    if (value !is NetworkResult.Loading) {
                        model.chatroomInfo.postValue(model.chatroomInfo.value)
                    }
                }
            }
        }
    }
}
