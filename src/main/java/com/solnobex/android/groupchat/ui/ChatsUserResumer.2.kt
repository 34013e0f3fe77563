package com.solnobex.android.groupchat.ui

import com.solnobex.android.groupchat.data.models.user.ChatsUser

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class ChatsUserResumer(
    private val continuation: CancellableContinuation<ChatsUser?>
) : (ChatsUser?) -> Unit {
    override fun invoke(user: ChatsUser?) {
        if (continuation.isActive) {
            continuation.resume(user)
        }
    }
}
