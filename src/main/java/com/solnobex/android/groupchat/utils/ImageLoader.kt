package com.solnobex.android.groupchat.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/**
 * Loads a remote image into a view with Glide. The placeholder shows while loading and stays when
 * the url is null or fails; a width and height above zero resize the image to that many pixels.
 * Icons are cropped to a circle.
 */
object ImageLoader {

    fun load(
        imageView: ImageView,
        imageUrl: String?,
        @DrawableRes placeholderResId: Int,
        width: Int = 0,
        height: Int = 0,
        circle: Boolean = false,
    ) {
        // Glide.with(imageView) ties the load to the view's screen, and into() cancels an earlier
        // load into the same view, so a reused row does not show an old image.
        var request = Glide.with(imageView).load(imageUrl).placeholder(placeholderResId).error(placeholderResId)
        // Both sizes must be above zero; 100 by 0 keeps Glide's own sizing from the view.
        if (width > 0 && height > 0) request = request.override(width, height)
        if (circle) request = request.circleCrop()
        request.into(imageView)
    }

    fun loadImage(
        imageView: ImageView,
        imageUrl: String?,
        @DrawableRes placeholderResId: Int,
        width: Int = 0,
        height: Int = 0,
    ) = load(imageView, imageUrl, placeholderResId, width, height)

    fun loadIcon(
        imageView: ImageView,
        imageUrl: String?,
        @DrawableRes placeholderResId: Int,
        width: Int = 0,
        height: Int = 0,
    ) = load(imageView, imageUrl, placeholderResId, width, height, circle = true)
}
