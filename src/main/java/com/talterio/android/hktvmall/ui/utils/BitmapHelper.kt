package com.talterio.android.hktvmall.ui.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View

/**
 * Bitmap work for the image transformations and the share screens.
 */
object BitmapHelper {

    /**
     * Returns a copy of the bitmap with the area inside the path made transparent. The path is
     * built for the bitmap's width and height.
     */
    @JvmStatic
    fun cutTriangle(source: Bitmap, pathOf: (width: Int, height: Int) -> Path): Bitmap {
        val width = source.width
        val height = source.height
        // ARGB_8888 keeps an alpha channel, so the cleared area stays transparent even for a
        // source without alpha.
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // The source is drawn before the path, so CLEAR removes its pixels; the source bitmap
        // itself is not changed.
        canvas.drawBitmap(source, 0f, 0f, null)
        val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // CLEAR makes the pixels it covers fully transparent whatever the paint colour;
            // anti-aliasing softens the edge.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        canvas.drawPath(pathOf(width, height), clearPaint)
        return result
    }

    /**
     * Draws the laid-out view into a bitmap and hands it on; a view without a size gives null.
     */
    @JvmStatic
    fun generateViewBitmap(view: View, onGenerated: (Bitmap?) -> Unit) {
        // createBitmap rejects a zero width or height, so a view not yet laid out gives null
        // instead.
        if (view.width <= 0 || view.height <= 0) {
            onGenerated(null)
            return
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Draws the view and its children at their own size, with the origin at the view's
        // top-left.
        view.draw(Canvas(bitmap))
        onGenerated(bitmap)
    }

    /**
     * The bitmap on an opaque white background, so apps that receive the shared image do not show
     * its transparent parts as black.
     */
    @JvmStatic
    fun generateSharedBitmap(bitmap: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // White goes down first, so transparent pixels come out white and half-transparent ones
        // blend with white.
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return result
    }
}
