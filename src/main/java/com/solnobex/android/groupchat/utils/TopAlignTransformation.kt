/*
 * A Glide transformation that scales an image to fit inside the target size, keeping its aspect
 * ratio. It centers the image horizontally but pins it to the top edge. It draws onto a bitmap
 * taken from the pool.
 */
package com.solnobex.android.groupchat.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util

class TopAlignTransformation : BitmapTransformation() {
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)

        // Scale to fit inside the target, keeping aspect ratio
        val scale = minOf(outWidth.toFloat() / toTransform.width, outHeight.toFloat() / toTransform.height)
        val scaledWidth = (toTransform.width * scale).toInt()
        val scaledHeight = (toTransform.height * scale).toInt()
        val left = (outWidth - scaledWidth) / 2
        val top = 0 // Top-align

        val dstRect = android.graphics.Rect(left, top, left + scaledWidth, top + scaledHeight)
        // A null source rect draws the whole bitmap into dstRect.
        canvas.drawBitmap(toTransform, null, dstRect, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: java.security.MessageDigest) {
        messageDigest.update("TopAlignTransformation".toByteArray())
    }

    /**
     * The transformation has no parameters, so all instances are equal, matching the constant
     * cache key and hash.
     */
    override fun equals(other: Any?): Boolean {
        return other is TopAlignTransformation
    }

    override fun hashCode(): Int {
        return Util.hashCode(-350254599)
    }
}
