/*
 * Result callback that accepts a value of any type and discards it.
 */
package app.imagesearch.ui

internal object IgnoreResult : (Any) -> Unit {

    override fun invoke(success: Any) {
    }
}
