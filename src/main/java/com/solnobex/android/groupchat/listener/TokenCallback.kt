package com.solnobex.android.groupchat.listener

/** Answer of the host app to a request of the chat: a result or the error that stopped it. */
interface TokenCallback<T> {
    fun onSuccess(data: T)

    /**
     * Takes Exception, not Throwable, so an Error is never passed here.
     */
    fun onError(error: Exception)
}
