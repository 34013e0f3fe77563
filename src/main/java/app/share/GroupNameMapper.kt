package app.share

import com.solnobex.android.groupchat.data.models.share.Group

/**
 * Maps a group to its name, or an empty string when it has none.
 */
internal object GroupNameMapper : (Group) -> CharSequence {
    /**
     * A null name maps to empty text, so callers never receive null.
     */
    override fun invoke(group: Group): CharSequence = group.name ?: ""
}
