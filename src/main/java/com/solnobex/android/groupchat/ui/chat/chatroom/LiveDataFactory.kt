/*
 * Supplies a fresh, empty MutableLiveData<Any?> each time the function object is invoked.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import androidx.lifecycle.MutableLiveData

internal object LiveDataFactory : () -> MutableLiveData<Any?> {

    override fun invoke(): MutableLiveData<Any?> = MutableLiveData()
}
