package com.talterio.android.hktvmall.ui.utils.imageloader

import android.graphics.Bitmap
import android.graphics.Path
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.talterio.android.hktvmall.ui.utils.BitmapHelper
import java.security.MessageDigest

/**
 * The triangle runs from (width - offset, bottom) to the top-right and bottom-right corners. res
 * only feeds the cache key.
 */
class BottomRightTriangleCutTransformation(
    private val res: String,
    private val offsetPx: Float? = null // if provided, use this pixel offset;
) : BitmapTransformation() {
    // Default percentage: 10% of width.
    private val fallbackPercentage = 0.1f

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        return BitmapHelper.cutTriangle(toTransform) { width: Int, height: Int ->
            // Compute horizontal offset: if offsetPx is set, use it;
            // otherwise use fallbackPercentage × width.
            val horizontalOffset = offsetPx
                ?: (width * fallbackPercentage)

            // Ensure we don’t exceed the bitmap’s width:
            val cutStartX = width - horizontalOffset.coerceAtMost(width.toFloat())

            Path().apply {
                // 1) Start at the bottom edge, at x = `cutStartX`
                moveTo(cutStartX, height.toFloat())

                // 2) Up to the top-right corner (x = width, y = 0)
                lineTo(width.toFloat(), 0f)

                // 3) Back down to bottom-right corner
                lineTo(width.toFloat(), height.toFloat())

                // 4) Close the path, forming a triangle
                close()
            }
        }
    }

    /**
     * Both res and offsetPx enter the key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(
            "BottomRightTriangleCutTransformation:${res.hashCode()}:$offsetPx".toByteArray()
        )
    }
}
