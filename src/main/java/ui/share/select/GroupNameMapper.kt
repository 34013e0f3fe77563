/*
 * Maps a group to its display name, using an empty string when the name is null.
 */
package ui.share.select

import com.solnobex.android.groupchat.data.models.share.Group
import kotlin.jvm.internal.Lambda

internal object GroupNameMapper : Lambda<CharSequence>(1), (Group) -> CharSequence {
    fun nameOf(group: Group): CharSequence {
        val n = group.name
        return n ?: ""
    }

    override fun invoke(group: Group): CharSequence = nameOf(group)
}
