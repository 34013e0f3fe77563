/*
 * Singleton no-argument function that does nothing, the default for onCloseClick.
 */
package app.splash

object NoOpCallback : Function0<Unit> {
    override fun invoke() {}
}
