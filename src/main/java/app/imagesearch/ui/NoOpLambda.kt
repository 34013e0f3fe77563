package app.imagesearch.ui

/**
 * A stateless callback for places that need one but do nothing.
 */
internal object NoOpLambda : () -> Unit {
    // Intentionally does nothing.
    override fun invoke() {
    }
}
