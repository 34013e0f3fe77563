/*
 * Each invocation of this function object returns a new, empty MutableLiveData that holds nullable
 * chatroom info.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import androidx.lifecycle.MutableLiveData
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo

internal object ChatroomInfoLiveDataFactory : () -> MutableLiveData<ChatroomInfo?> {
    override fun invoke(): MutableLiveData<ChatroomInfo?> = MutableLiveData()
}
