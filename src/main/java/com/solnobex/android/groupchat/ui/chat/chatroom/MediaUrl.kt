package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.upload.MediaType
import java.util.Locale

/**
 * Whether an uploaded file's URL names a video, judged by its extension (the text after the last
 * dot, without any query or fragment) against [MediaType.VIDEO_EXTENSIONS]. A null URL or one
 * without an extension is not a video.
 */
internal fun String?.isVideo(): Boolean {
    val path = this?.substringBefore('?')?.substringBefore('#') ?: return false
    // Only the last path segment is checked, so a dot in a directory such as "a.b/file" is not
    // taken as an extension.
    if (!path.substringAfterLast('/').contains('.')) return false
    // For example "clip.MP4?x=1" gives "mp4".
    val extension = path.substringAfterLast('.').lowercase(Locale.ROOT)
    return extension in MediaType.VIDEO_EXTENSIONS
}
