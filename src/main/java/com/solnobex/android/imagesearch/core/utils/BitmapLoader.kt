/*
 * Turns image URIs or bitmaps into size-bounded bitmaps and JPEG bytes. loadBitmap picks a decoder
 * by URI scheme. Each decoder first reads only the image bounds, derives a power-of-two sample
 * size from them, then decodes again in RGB_565. toJpegBytes takes a given bitmap or decodes the
 * URI at full size, turns it to its EXIF orientation when a URI is present, shrinks it to fit a
 * square limit and compresses it at JPEG quality 100. Exceptions are printed and become null
 * rather than thrown.
 */
package com.solnobex.android.imagesearch.core.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

import java.io.ByteArrayOutputStream
import java.io.File

object BitmapLoader {

    /**
     * Doubles the divisor until both sides fit; for example 5000x3000 with maxSize 1024 tries 1,
     * 2, 4 and stops at 8, since 5000/8 = 625 and 3000/8 = 375. Zero or negative sizes from a
     * failed bounds pass leave the result at 1.
     */
    private fun calculateInSampleSize(width: Int, height: Int, maxSize: Int): Int {
        var inSampleSize = 1
        while (width / inSampleSize > maxSize || height / inSampleSize > maxSize) {
            inSampleSize *= 2
        }
        return inSampleSize
    }

    private fun decodeContentUri(context: Context, uri: Uri, maxSize: Int): Bitmap? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }

        // The bounds pass consumes this stream, so the full decode below opens a fresh one; if no
        // stream opens here, the sizes stay 0 and the sample size stays 1.
        context.contentResolver.openInputStream(uri)?.use { s ->
            BitmapFactory.decodeStream(s, null, options)
        }

        options.inSampleSize = calculateInSampleSize(
            options.outWidth,
            options.outHeight,
            maxSize
        )
        options.inJustDecodeBounds = false
        // RGB_565 stores two bytes per pixel and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565

        return context.contentResolver.openInputStream(uri)?.use { s ->
            BitmapFactory.decodeStream(s, null, options)
        }
    }

    private fun decodeFilePath(path: String, maxSize: Int): Bitmap? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }

        BitmapFactory.decodeFile(path, options)

        options.inSampleSize = calculateInSampleSize(
            options.outWidth,
            options.outHeight,
            maxSize
        )
        options.inJustDecodeBounds = false
        options.inPreferredConfig = Bitmap.Config.RGB_565
        return BitmapFactory.decodeFile(path, options)
    }

    /**
     * Shrinks while keeping the aspect ratio, fixing width first and then height, and never
     * enlarges; for example 4000x3000 into 1000x1000 scales width by 0.25 to give 1000x750, which
     * already fits.
     */
    private fun scaleToFit(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        val w0 = bitmap.width
        val h0 = bitmap.height

        var w = w0.toFloat()
        var h = h0.toFloat()

        while (w > maxWidth || h > maxHeight) {
            if (w > maxWidth) {
                val r = maxWidth / w
                h *= r
                w = maxWidth.toFloat()
            } else if (h > maxHeight) {
                val r = maxHeight / h
                w *= r
                h = maxHeight.toFloat()
            }
        }

        return Bitmap.createScaledBitmap(bitmap, w.toInt(), h.toInt(), true)
    }

    private fun rotateBitmap(
        context: Context,
        uri: Uri?,
        bitmap: Bitmap,
        rotation: Float
    ): Bitmap {
        // Stays 0 unless an EXIF rotation of 90, 180 or 270 is read; any other EXIF value maps to
        // 0.
        var orientation = 0

        try {
            if (uri != null && uri.path != null) {
                val exif = context.contentResolver.openInputStream(uri)?.use { ExifInterface(it) }
                orientation = exif?.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
                ) ?: ExifInterface.ORIENTATION_UNDEFINED
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> orientation = 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> orientation = 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> orientation = 270
                    ExifInterface.ORIENTATION_NORMAL -> orientation = 0
                    else -> orientation = 0
                }
                // Signals a change on a file-scheme URI that PhotoProvider builds from this URI's
                // path.
                context.contentResolver.notifyChange(
                    PhotoProvider.getUriForFile(
                        context, File(uri.path!!)
                    ), null
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var result: Bitmap?
        val matrix = Matrix()
        // -1 means follow the EXIF orientation; any other value is an explicit angle in degrees.
        if (rotation == -1f) {
            matrix.postRotate(orientation.toFloat())
        } else {
            matrix.postRotate(rotation)
        }

        try {
            result = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
        } catch (ex: OutOfMemoryError) {
            // On out-of-memory the unrotated input is returned instead.
            ex.printStackTrace()
            result = null
        }

        val changed = result ?: bitmap

        // createBitmap can return its source object, so the input is recycled only when a distinct
        // bitmap replaced it; callers must not use their original bitmap afterwards.
        if (bitmap != changed) {
            bitmap.recycle()
        }

        return changed
    }

    fun toJpegBytes(
        context: Context,
        uri: Uri?,
        inputBitmap: Bitmap?,
        maxSize: Int?,
    ): ByteArray? {
        try {
            // A passed bitmap wins over the URI. The URI is decoded at full size without sampling,
            // and with neither the method returns null.
            var bitmap = inputBitmap ?: uri?.let {
                context.contentResolver.openInputStream(it)?.use { s ->
                    BitmapFactory.decodeStream(s)
                }
            } ?: return null

            // Rotation runs whenever a URI is given, even when inputBitmap was supplied.
            if (uri != null) {
                bitmap = rotateBitmap(context, uri, bitmap, -1f)
            }

            if (maxSize != null) {
                bitmap = scaleToFit(bitmap, maxSize, maxSize)
            }

            ByteArrayOutputStream().use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                // Returning from inside use still closes the stream.
                return outputStream.toByteArray()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * @param maxSize set as 13000
     */
    fun loadBitmap(
        context: Context,
        uri: Uri?,
        maxSize: Int = 13000
    ): Bitmap? {

        // Only content and file schemes decode; other schemes, a file URI without a path, and any
        // exception give null.
        if (uri == null) return null

        return try {
            when (uri.scheme) {
                ContentResolver.SCHEME_CONTENT -> decodeContentUri(context, uri, maxSize)
                ContentResolver.SCHEME_FILE -> {
                    uri.path?.let { path ->
                        decodeFilePath(path, maxSize)
                    }
                }
                else -> null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
