/*
 * Singleton zero-argument function with an empty body, the default for onNavigateToLogin.
 */
package app.splash

object NoOpAction : Function0<Unit> {
    override fun invoke() {}
}
