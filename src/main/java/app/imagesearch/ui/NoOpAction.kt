/*
 * Singleton action whose invoke body is empty, so calling it has no effect.
 */
package app.imagesearch.ui

internal object NoOpAction : () -> Unit {

    override fun invoke() {
    }
}
