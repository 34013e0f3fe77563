package app.share

/**
 * Forwards each invocation to the wrapped callback.
 */
internal class InvokeCallbackWrapper(private val callback: () -> Unit) : () -> Unit {
    /**
     * Calls the wrapped callback every time, with no filtering or debouncing.
     */
    override fun invoke() = callback()
}
