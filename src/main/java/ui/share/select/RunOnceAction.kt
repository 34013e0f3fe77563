/*
 * Adapts a no-argument action to Function0, forwarding each invoke to it.
 */
package ui.share.select

import kotlin.jvm.internal.Lambda

internal class RunOnceAction(
    private val action: () -> Unit
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        action()
    }
}
