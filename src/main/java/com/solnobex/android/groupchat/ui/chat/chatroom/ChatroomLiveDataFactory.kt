/*
 * Object callable as a no-argument function that returns a new, empty MutableLiveData for
 * NetworkResult values on every call.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import androidx.lifecycle.MutableLiveData
import com.solnobex.android.groupchat.data.models.NetworkResult

internal object ChatroomLiveDataFactory : () -> MutableLiveData<NetworkResult<Any>> {

    override fun invoke(): MutableLiveData<NetworkResult<Any>> = MutableLiveData()
}
