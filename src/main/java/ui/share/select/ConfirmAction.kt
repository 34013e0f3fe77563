/*
 * Adapts a no-argument callback to Function0, running it on each invoke.
 */
package ui.share.select

import kotlin.jvm.internal.Lambda

internal class ConfirmAction(
    private val action: () -> Unit
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        action()
    }
}
