package com.solnobex.android.groupchat.ui.setting

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards every value to the wrapped function; equal to any adapter wrapping the same function.
internal class FunctionObserver<Input>(private val function: (Input) -> Unit) : Observer<Input>, FunctionAdapter {
    override fun onChanged(value: Input) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality requires both Observer and FunctionAdapter, so two adapters wrapping one function
     * compare equal and removal matches.
     */
    override fun equals(other: Any?) =
        if (other is Observer<*> && other is FunctionAdapter)
            getFunctionDelegate() == other.getFunctionDelegate()
        else
            false

    /**
     * Hash follows the delegate so it stays consistent with equals.
     */
    override fun hashCode() = getFunctionDelegate().hashCode()
}
