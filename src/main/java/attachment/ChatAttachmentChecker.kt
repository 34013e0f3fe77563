package attachment

import android.content.Context
import android.net.Uri
import com.solnobex.android.groupchat.data.models.upload.MediaType
import media.VideoChecker

/**
 * Chat attachments can be images or videos; anything else (documents, audio files) is
 * restricted and is not sent.
 */
object ChatAttachmentChecker {

    fun isSupported(uri: Uri, context: Context): Boolean {
        val mimeType = context.contentResolver.getType(uri)
        // getType can return null. In that case only the video check can admit the Uri.
        return mimeType?.startsWith(MediaType.IMAGE.mimePrefix) == true || VideoChecker.isVideo(uri, context)
    }

    /**
     * An empty list has nothing restricted.
     */
    fun hasRestrictedAttachment(uris: List<Uri>, context: Context): Boolean =
        uris.any { !isSupported(it, context) }
}
