package com.talterio.android.hktvmall.ui.utils.imageloader

import android.graphics.Bitmap
import android.graphics.Path
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.talterio.android.hktvmall.ui.utils.BitmapHelper
import java.security.MessageDigest

/**
 * This is the same top-left triangle, but its top edge scales with height instead of width.
 */
class TopLeftTriangleCutWithSlopeTransformation(
    private val res: String,
    private val slope: Float, // horizontal offset per pixel of height
) : BitmapTransformation() {
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        return BitmapHelper.cutTriangle(toTransform) { width: Int, height: Int ->
            // Determine horizontal offset from the height and the slope
            val horizontalOffset = height * slope

            // Ensure we don't exceed the bitmap's width:
            val cutX = horizontalOffset.coerceAtMost(width.toFloat())

            Path().apply {
                // 1) Start at the top-edge point (cutX, 0):
                moveTo(cutX, 0f)

                // 2) Diagonal line down to the bottom-left corner (0, height):
                lineTo(0f, height.toFloat())

                // 3) Vertical line up to the top-left corner (0, 0):
                lineTo(0f, 0f)

                // 4) Close the path back to the start:
                close()
            }
        }
    }

    /**
     * Both res and slope enter the key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("TopLeftTriangleCutWithSlopeTransformation:${res.hashCode()}:$slope".toByteArray())
    }
}
