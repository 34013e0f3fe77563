/*
 * Clears the search query by passing an empty string to onQueryChange when invoked.
 */
package ui.share.select

import kotlin.jvm.internal.Lambda

internal class ClearQueryAction(
    private val onQueryChange: (String) -> Unit
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onQueryChange("")
    }
}
