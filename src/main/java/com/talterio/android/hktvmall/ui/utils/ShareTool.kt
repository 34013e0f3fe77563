/*
 * Writes a bitmap to a fixed PNG file in the app cache and offers it to other apps through the
 * system chooser. The file is exposed as a FileProvider content URI rather than a file path.
 */
package com.talterio.android.hktvmall.ui.utils

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

object ShareTool {
    @JvmStatic
    fun shareBitmapImage(context: Context, bitmap: Bitmap, chooserTitle: String = ""){
        val path = File(context.cacheDir, "HKTVmall")
        if (!path.exists()) {
            path.mkdirs()
        }
        // Because the file name is fixed, each call overwrites the previously shared image.
        val file = File(path, "share_image.png")
        FileOutputStream(file).use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
        // The authority must match a provider registered as the package name plus .fileprovider,
        // or getUriForFile throws.
        val contentUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
        // ClipData together with the read-grant flag lets the receiving app open the content URI.
        shareIntent.clipData = ClipData.newUri(context.contentResolver, "images", contentUri)

        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // NEW_TASK is also set on the chooser so that it can start from a non-activity context.
        context.startActivity(Intent.createChooser(shareIntent, chooserTitle ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
