package ui.share.select

import com.solnobex.android.groupchat.data.models.share.Group
import kotlin.jvm.internal.Lambda

// Content type of each row; always null.
class ItemKeyLookup(
    private val groups: List<Group>
) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * The lookup still reads groups[index], so an out-of-range index throws before any null is
     * returned.
     */
    override fun invoke(index: Int): Any? {
        groups[index]
        return null
    }
}
