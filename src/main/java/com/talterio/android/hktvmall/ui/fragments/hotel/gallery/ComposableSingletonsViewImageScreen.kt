package com.talterio.android.hktvmall.ui.fragments.hotel.gallery

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Sample image viewer content; viewImageScreenSampleSurface shows viewImageScreenSample inside a full-size surface.
object ComposableSingletonsViewImageScreenKt {

    internal val viewImageScreenSample: @Composable () -> Unit = {
        // Starts at index 0 of an eight-entry list with duplicates, so the viewer opens on the
        // first image; actions are discarded.
        ViewImageScreen("酒店相片", listOf("//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-b.png", "//cdn-staging.example/gallery/image-c.png", "//cdn-staging.example/gallery/image-d.png", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-dev.example/gallery/image-e.jpg"), 0, { _: ViewImageAction -> })
    }

    internal val viewImageScreenSampleSurface: @Composable () -> Unit = {
        // viewImageScreenSample is passed as the surface content and is declared earlier so it is already
        // set when this runs.
        Surface(modifier = Modifier.fillMaxSize(), color = Color.White, content = viewImageScreenSample)
    }
}
