/*
 * Adapts a Kotlin function to a LiveData Observer whose equality and hash code follow the wrapped
 * function. As a result, collections that compare observers by equals treat two wrappers of the
 * same function as one observer.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionWrapper<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        // Only objects that are both Observer and FunctionAdapter can match; anything else is
        // unequal.
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: T) {
        function(value)
    }
}
