/*
 * Adapts a TokenCallback to a suspended coroutine: success resumes it with the user, and any error
 * resumes it with null.
 */
package com.solnobex.android.groupchat.ui

import com.solnobex.android.groupchat.data.models.user.ChatsUser
import com.solnobex.android.groupchat.listener.TokenCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ChatsUserResumer(
    private val continuation: CancellableContinuation<ChatsUser?>
) : TokenCallback<ChatsUser> {
    override fun onSuccess(data: ChatsUser) = invoke(data)

    override fun onError(error: Exception) = invoke(null)

    fun invoke(chatsUser: ChatsUser?) {
        // Skips continuations that are already cancelled or resumed, since resuming one a second
        // time throws.
        if (continuation.isActive) continuation.resume(chatsUser)
    }
}
