/*
 * Classifies media by MIME-type prefix, giving each kind a fallback MIME type, and holds known
 * video and audio file extensions.
 */
package com.solnobex.android.groupchat.data.models.upload

enum class MediaType(
    val mimePrefix: String,
    val defaultMimeType: String
) {
    VIDEO("video/", "video/mp4"),
    AUDIO("audio/", "audio/m4a"),
    IMAGE("image/", "image/jpeg"),
    /**
     * Empty prefix: every MIME string starts with it, so MIX matches anything.
     */
    MIX("", "video/mp4");

    companion object {
        internal val VIDEO_EXTENSIONS = setOf(
            "mp4", "avi", "mov", "mkv", "wmv", "flv", "webm", "m4v", "3gp", "m3u8",
            "3g2", "asf", "rmvb", "rm", "ogv", "ts", "mts", "vob", "divx", "xvid", "f4v", "m2ts", "mxf", "qt"
        )
        internal val AUDIO_EXTENSIONS = setOf(
            "mp2", "mp3", "m4a", "wav", "oga", "ogg",
            "opus", "spx", "flac", "aac"
        )

        fun fromMimeType(mimeType: String): MediaType? {
            // Checks entries in declaration order, so MIX catches whatever the first three miss,
            // e.g. "text/plain" yields MIX.
            return entries.find { mimeType.startsWith(it.mimePrefix) }
        }

        fun isVideo(mimeType: String): Boolean =
            mimeType.startsWith(VIDEO.mimePrefix)
    }
}
