/*
 * Loads an image from a content URI, rotates it according to its EXIF orientation, shrinks it to
 * fit a square bound and encodes it as JPEG at falling quality. Rotation and scaling each return a
 * new bitmap that the next step uses, and rotation recycles the decoded original. Any failure
 * during loading gives null instead of bytes.
 */
package com.solnobex.android.groupchat.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import com.solnobex.android.imagesearch.core.utils.PhotoProvider

object UriReader {
    fun compressImage(context: Context, uri : Uri, desiredDimension : Int? = 1280) : ByteArray? {
        // Rotates by EXIF, scales down and re-encodes as JPEG until the result is at most 2 MB
        try {
            // A stream that cannot be decoded gives null, and the !! on the next line then throws,
            // which the catch turns into a null result.
            val bitmap = BitmapFactory.decodeStream(context.contentResolver.openInputStream(uri))
            // -1f tells rotateByExif to take the angle from the EXIF data.
            val rotated = rotateByExif(context, uri, bitmap!!, -1f)
            // A null desiredDimension skips scaling and encodes the rotated bitmap at full size.
            val scaledImage = desiredDimension?.let { scaleToFit(rotated, it, it) } ?: rotated
            var compressionLevel = 100
            val byteArrayOutputStream = ByteArrayOutputStream()
            scaledImage.compress(Bitmap.CompressFormat.JPEG, compressionLevel, byteArrayOutputStream)

            // Quality falls 100, 90, …, 20; when it would drop to 10 the loop stops, so the bytes
            // from quality 20 are returned even if they are still above 2 MB.
            while (byteArrayOutputStream.toByteArray().size > 2048 * 1024) {
                compressionLevel -= 10
                if (compressionLevel < 20) break
                byteArrayOutputStream.reset()
                scaledImage.compress(Bitmap.CompressFormat.JPEG, compressionLevel, byteArrayOutputStream)
            }
            return byteArrayOutputStream.toByteArray()
        } catch (ex : Exception) {
            ex.printStackTrace()
        }

        // Reached only after an exception, including a failed decode.
        return null
    }

    /**
     * Scales by the width limit, then the height limit, keeping the aspect ratio and never
     * enlarging: 4000x3000 into 1280x1280 gives 1280x960, and 3000x4000 gives 1280x1706.67 after
     * the width step, then 960x1280.
     */
    private  fun scaleToFit(img : Bitmap, desiredWidth : Int, desiredHeight : Int): Bitmap {

        var scaledWidth = img.width.toFloat()
        var scaledHeight = img.height.toFloat()

        while (scaledWidth > desiredWidth || scaledHeight > desiredHeight) {
            if (scaledWidth > desiredWidth) {
                scaledHeight *= desiredWidth / scaledWidth
                scaledWidth = desiredWidth.toFloat()
            }

            if (scaledHeight > desiredHeight) {
                scaledWidth *= desiredHeight / scaledHeight
                scaledHeight = desiredHeight.toFloat()
            }
        }

        return Bitmap.createScaledBitmap(img, scaledWidth.toInt(), scaledHeight.toInt(), true)
    }

    private fun rotateByExif(context: Context, uri: Uri?, source: Bitmap, degrees: Float): Bitmap {
        var bitmap: Bitmap? = null
        val exifInterface: ExifInterface
        var deg = 0
        if (uri != null) {
            try {
                if (uri.path != null) {
                    // Uses the URI path as a file path to notify observers; runCatching keeps any
                    // failure here from stopping the EXIF read.
                    runCatching { context.contentResolver.notifyChange(PhotoProvider.getUriForFile(context, File(uri.path!!)), null) }
                    // The EXIF data is read through the content resolver. If that fails, the
                    // exception is caught and deg stays 0.
                    exifInterface = context.contentResolver.openInputStream(uri)!!.use { ExifInterface(it) }
                    val orientation: Int = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                    // Mirrored and transposed orientations fall to else and get no rotation.
                    deg =  when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270
                        else -> 0
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()

            }
        }
        val matrix = Matrix()
        // -1f uses the EXIF angle; any other value is used as given.
        if (degrees == -1f) {
            matrix.postRotate(deg.toFloat())
        } else {
            matrix.postRotate(degrees)
        }
        try {
            // If memory runs out, the bitmap stays null and the unrotated source is returned.
            bitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        } catch (ex: OutOfMemoryError) {
            ex.printStackTrace()
        }
        if (bitmap == null) {
            bitmap = source
        }
        // When a new bitmap was made, the source is recycled, so callers must not use the bitmap
        // they passed in afterwards.
        if (source != bitmap) {
            source.recycle()
        }
        return bitmap
    }
}
