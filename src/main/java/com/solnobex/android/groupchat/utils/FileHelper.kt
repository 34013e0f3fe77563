package com.solnobex.android.groupchat.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.solnobex.android.imagesearch.core.utils.PhotoProvider
import java.io.File
import java.io.IOException

/**
 * Files of the chat's media: a new file for the camera to write a photo into, and the name a
 * picked file is shown under.
 */
object FileHelper {

    /**
     * A new empty JPEG file in the app's cache, as a Uri of the app's file provider; null when the
     * file can't be made.
     */
    fun createImageUri(context: Context): Uri? = try {
        // The result of mkdirs is not checked; if the folder can't be made, createTempFile throws
        // and null is returned.
        val dir = File(context.cacheDir, "images").apply { mkdirs() }
        // createTempFile gives each call a new name, such as IMG_ followed by digits and .jpg, and
        // nothing here deletes these files.
        PhotoProvider.getUriForFile(context, File.createTempFile("IMG_", ".jpg", dir))
    } catch (e: IOException) {
        null
    }

    /**
     * The file name the content provider gives for the Uri, else its last path segment, else "".
     */
    fun getDisplayName(context: Context, uri: Uri): String {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // The column can be missing (index -1) or the cursor empty; both fall back to the
            // Uri's path.
            if (index >= 0 && cursor.moveToFirst()) {
                cursor.getString(index)?.let { return it }
            }
        }
        return uri.lastPathSegment ?: ""
    }
}
