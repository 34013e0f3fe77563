/*
 * Declares a content provider whose query, insert, update and delete do nothing and return null or
 * 0, while onCreate reports success. Its companion builds file-scheme URIs whose authority is the
 * package name plus ".fileprovider". Each copies the path, query and fragment of the file's own
 * URI. BitmapLoader.rotateBitmap passes such a URI to notifyChange.
 */
package com.solnobex.android.imagesearch.core.utils

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import androidx.annotation.Keep

import java.io.File

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
class PhotoProvider : ContentProvider() {
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    companion object {
        private fun buildAuthority(context: Context): String {
            return context.packageName + ".fileprovider"
        }

        fun getUriForFile(context: Context, file: File): Uri {
            val uri = Uri.fromFile(file)
            val contentUri = Uri.Builder()
                    .authority(buildAuthority(context))
                    .scheme(ContentResolver.SCHEME_FILE)
                    .path(uri.path)
                    .query(uri.query)
                    .fragment(uri.fragment)
                    .build()
            return contentUri
        }
    }

}
