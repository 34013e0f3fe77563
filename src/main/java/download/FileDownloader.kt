/*
 * Fetches a URL with OkHttp on the calling thread and streams the body into shared storage,
 * picking the folder and the MediaStore collection from the MediaType. On Android 10 (Q) and later
 * it inserts a pending MediaStore row, writes into it, then clears the pending flag. Earlier
 * releases write a plain file in the public directory. Besides a missing body, a failed HTTP
 * status or a failed insert also yields null. Because execute blocks, callers must stay off the
 * main thread.
 */
package download

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.solnobex.android.groupchat.data.models.upload.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

/**
 * Saves a remote file into the shared media collection of its type (pictures, movies, music,
 * downloads for MIX) and returns the saved item's Uri, or null when the server gives no body.
 */
class FileDownloader(private val context: Context) {

    /**
     * One client per downloader, reused by each call.
     */
    private val client = OkHttpClient()

    fun download(url: String, fileName: String, mediaType: MediaType): Uri? {
        // execute blocks until the response arrives; use closes the response on every return and
        // on every exception.
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) return null
            val body = response.body ?: return null
            // The server's Content-Type wins, for example "image/png". The type's default is used
            // only when the header is absent.
            val mimeType = body.contentType()?.toString() ?: mediaType.defaultMimeType
            val directory = when (mediaType) {
                MediaType.IMAGE -> Environment.DIRECTORY_PICTURES
                MediaType.VIDEO -> Environment.DIRECTORY_MOVIES
                MediaType.AUDIO -> Environment.DIRECTORY_MUSIC
                MediaType.MIX -> Environment.DIRECTORY_DOWNLOADS
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, directory)
                    // A pending item stays hidden from other apps until the write finishes and the
                    // flag is cleared.
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }
                val collection = when (mediaType) {
                    MediaType.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    MediaType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    MediaType.AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    MediaType.MIX -> MediaStore.Downloads.EXTERNAL_CONTENT_URI
                }
                val resolver = context.contentResolver
                // If the resolver refuses the insert, the method returns null and nothing is
                // written.
                val uri = resolver.insert(collection, values) ?: return null
                try {
                    resolver.openOutputStream(uri)?.use { out -> body.byteStream().copyTo(out) }
                        ?: throw IllegalStateException("Cannot open $uri")
                } catch (e: Exception) {
                    // Removes the half-written row, then rethrows so the caller still sees the
                    // failure.
                    resolver.delete(uri, null, null)
                    throw e
                }
                // Cleared first so the update changes only IS_PENDING and leaves the other columns
                // alone.
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(uri, values, null, null)
                return uri
            }
            @Suppress("DEPRECATION")
            val dir = Environment.getExternalStoragePublicDirectory(directory).apply { mkdirs() }
            val file = File(dir, fileName)
            FileOutputStream(file).use { out -> body.byteStream().copyTo(out) }
            return Uri.fromFile(file)
        }
    }
}
