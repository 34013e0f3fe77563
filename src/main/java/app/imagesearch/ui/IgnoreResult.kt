package app.imagesearch.ui

/**
 * Callback that discards the success flag of an add to cart.
 */
internal object IgnoreResult : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
    }
}
