package com.solnobex.android.groupchat.ui

import com.solnobex.android.groupchat.data.models.user.ChatsUser
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ChatsUserResumer(
    private val continuation: CancellableContinuation<ChatsUser?>
) : (ChatsUser?) -> Unit {
    override fun invoke(chatsUser: ChatsUser?) {
        // Checking isActive first avoids resuming a continuation that was cancelled or already
        // resumed.
        if (continuation.isActive) continuation.resume(chatsUser)
    }
}
