/*
 * Wraps a Kotlin function as a LiveData Observer, passing each value to it. Equality and hash code
 * follow the wrapped function, so two adapters around the same function count as the same
 * observer.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserverAdapter<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Only another observer that also exposes a function delegate can compare equal.
        if (other !is Observer<*> || other !is FunctionAdapter) return false

        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
