/*
 * A function object that returns a fresh, empty MutableLiveData for chatroom info on every call.
 */
package com.solnobex.android.groupchat.ui.customerchat

import androidx.lifecycle.MutableLiveData
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatroomInfo

internal object ChatroomInfoLiveDataFactory : () -> MutableLiveData<CustomerChatroomInfo> {
    override fun invoke() = MutableLiveData<CustomerChatroomInfo>()
}
