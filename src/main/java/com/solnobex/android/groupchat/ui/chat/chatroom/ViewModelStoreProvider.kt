/*
 * Delegates each call to the wrapped owner producer without caching its result.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
