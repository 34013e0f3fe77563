package media

import android.content.Context
import android.net.Uri
import com.solnobex.android.groupchat.data.models.upload.MediaType

/**
 * Tells a video from other media: by the resolver's MIME type, or when there is none, by the
 * file extension.
 */
object VideoChecker {
    fun isVideo(uri: Uri, context: Context): Boolean {
        val mimeType = context.contentResolver.getType(uri)
        // When the resolver knows a type, it decides alone, even if the extension says otherwise.
        if (mimeType != null) return mimeType.startsWith(MediaType.VIDEO.mimePrefix)
        // The extension is lowercased, e.g. clip.MP4 gives mp4. A uri without a last segment is
        // not a video.
        val extension = uri.lastPathSegment?.substringAfterLast('.', "")?.lowercase() ?: return false
        return extension in MediaType.VIDEO_EXTENSIONS
    }
}
