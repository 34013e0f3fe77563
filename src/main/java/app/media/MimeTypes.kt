package app.media

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.util.Locale

/**
 * The MIME type of a picked file: what its content provider says for a content Uri, else the type
 * its file extension stands for; null when neither is known.
 */
fun getMimeType(uri: Uri, context: Context): String? {
    // A content Uri uses only the provider's answer, even when that is null. Its extension is
    // never tried.
    if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        return context.contentResolver.getType(uri)
    }
    // MimeTypeMap keys are lower-case extensions, so "photo.JPG" must become "jpg" to map to
    // "image/jpeg". Locale.ROOT keeps the case change the same in every device language.
    val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())?.lowercase(Locale.ROOT)
    return extension?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
}
