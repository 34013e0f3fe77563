/*
 * Keeps ready-made composable lambdas for the hotel gallery screen as vals of a Kotlin object, so
 * each lambda is built once when the object is first accessed and the same instance is returned on
 * every read. The wrapped variant only adds a white, full-size backdrop around the plain one.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.gallery

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Sample gallery content; galleryScreenSampleSurface shows galleryScreenSample inside a full-size surface.
object ComposableSingletonsGalleryScreenKt {

    /**
     * The 24 URLs are one eight-entry block repeated three times, and entries also repeat inside
     * each block, so the screen receives duplicate addresses; every entry starts with // and has
     * no scheme. The action handler drops each HotelGalleryAction, so user actions here change
     * nothing.
     */
    internal val galleryScreenSample: @Composable () -> Unit = {
        GalleryScreen("酒店相片", listOf("//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-b.png", "//cdn-staging.example/gallery/image-c.png", "//cdn-staging.example/gallery/image-d.png", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-dev.example/gallery/image-e.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-b.png", "//cdn-staging.example/gallery/image-c.png", "//cdn-staging.example/gallery/image-d.png", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-dev.example/gallery/image-e.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-b.png", "//cdn-staging.example/gallery/image-c.png", "//cdn-staging.example/gallery/image-d.png", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-dev.example/gallery/image-e.jpg"), { _: HotelGalleryAction -> })
    }

    internal val galleryScreenSampleSurface: @Composable () -> Unit = {
        // The surface hands galleryScreenSample in as its content, so galleryScreenSample must be initialised before
        // this lambda runs; it is declared first.
        Surface(modifier = Modifier.fillMaxSize(), color = Color.White, content = galleryScreenSample)
    }
}
