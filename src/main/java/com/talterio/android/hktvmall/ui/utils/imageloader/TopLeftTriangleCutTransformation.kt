package com.talterio.android.hktvmall.ui.utils.imageloader

import android.graphics.Bitmap
import android.graphics.Path
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.talterio.android.hktvmall.ui.utils.BitmapHelper
import java.security.MessageDigest

/**
 * The triangle's corners are (cutX, 0), (0, height) and (0, 0). res only feeds the cache key.
 */
class TopLeftTriangleCutTransformation(
    private val res: String,
    private val offsetPx: Float? = null // if provided, use this pixel offset; otherwise fallback percentage
) : BitmapTransformation() {
    // Default percentage: 10% of width
    private val fallbackPercentage = 0.1f

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        return BitmapHelper.cutTriangle(toTransform) { width: Int, height: Int ->
            // Determine horizontal offset: either a fixed pixel, or % of the bitmap’s width
            val horizontalOffset = offsetPx
                ?: (width * fallbackPercentage)

            // Ensure we don’t exceed the bitmap’s width:
            val cutX = horizontalOffset.coerceAtMost(width.toFloat())

            Path().apply {
                // 1) Start at the top‐edge point (shifted right by `cutX`):
                moveTo(cutX, 0f)

                // 2) Sloped line down to the bottom‐left corner:
                lineTo(0f, height.toFloat())

                // 3) Left edge up to the top‐left corner:
                lineTo(0f, 0f)

                // 4) Close back to the start point (cutX, 0):
                close()
            }
        }
    }

    /**
     * Both res and offsetPx enter the key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("TopLeftTriangleCutTransformation:${res.hashCode()}:$offsetPx".toByteArray())
    }
}
