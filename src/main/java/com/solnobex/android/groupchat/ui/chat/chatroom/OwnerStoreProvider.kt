/*
 * Returns the ViewModelStore of the lazily resolved owner, which is first resolved on the first
 * call.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProvider(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
