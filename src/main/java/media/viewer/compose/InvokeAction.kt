/*
 * Wraps a lambda as a class, so invoking the object just runs action.
 */
package media.viewer.compose

class InvokeAction(
    private val action: () -> Unit,
): () -> Unit {
    override fun invoke() {
        action()
    }
}
