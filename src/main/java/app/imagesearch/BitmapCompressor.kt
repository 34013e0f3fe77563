/*
 * Extension that encodes a Bitmap to JPEG bytes through BitmapLoader, with maxDimension defaulting
 * to 1200.
 */
package app.imagesearch

import android.content.Context
import android.graphics.Bitmap
import com.solnobex.android.imagesearch.core.utils.BitmapLoader

fun Bitmap.compressBitmap(context: Context, maxDimension: Int? = 1200): ByteArray? {
    return BitmapLoader.toJpegBytes(context, null, this, maxDimension)
}
