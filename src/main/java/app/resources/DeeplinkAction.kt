/*
 * Wraps a URL as a no-argument function that passes it to DeeplinkHandler.handleDeeplink when
 * invoked.
 */
package app.resources

import com.solnobex.android.groupchat.utils.DeeplinkHandler

internal class DeeplinkAction(private val url: String) : () -> Unit {
    override fun invoke() {
        DeeplinkHandler.handleDeeplink(url)
    }
}
