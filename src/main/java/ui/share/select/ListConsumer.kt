/*
 * Delays passing a fixed group list to the consumer until invoked, and passes the same list on
 * every call.
 */
package ui.share.select

import com.solnobex.android.groupchat.data.models.share.Group
import kotlin.jvm.internal.Lambda

internal class ListConsumer(
    private val consumer: (List<Group>) -> Unit,
    private val groups: List<Group>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        consumer(groups)
    }
}
