package com.talterio.android.hktvmall.ui.fragments.hotel.gallery

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

// Sample gallery content; lambda_2 shows lambda_1 inside a full-size surface.
object `ComposableSingletons$GalleryScreenKt` {

    internal val lambda_1 = ComposableLambdaKt.composableLambdaInstance(-636407124, false, { composer: Composer, changed: Int ->
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing is wrapped in a start and end pair so the trace stays balanced; both checks
            // read the same flag.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-636407124, changed, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.gallery.ComposableSingletons\$GalleryScreenKt.lambda-1.<anonymous> (GalleryScreen.kt:116)")
            }
            // The list holds repeated entries and mixes two hosts, so the gallery gets a long list
            // with duplicate URLs; actions are ignored here.
            GalleryScreenKt.GalleryScreen("酒店相片", listOf("//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-b.png", "//cdn-staging.example/gallery/image-c.png", "//cdn-staging.example/gallery/image-d.png", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-dev.example/gallery/image-e.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-b.png", "//cdn-staging.example/gallery/image-c.png", "//cdn-staging.example/gallery/image-d.png", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-dev.example/gallery/image-e.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-b.png", "//cdn-staging.example/gallery/image-c.png", "//cdn-staging.example/gallery/image-d.png", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-dev.example/gallery/image-e.jpg"), { _: HotelGalleryAction -> }, composer, 438)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    })

    internal val lambda_2 = ComposableLambdaKt.composableLambdaInstance(507524817, false, { composer: Composer, changed: Int ->
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(507524817, changed, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.gallery.ComposableSingletons\$GalleryScreenKt.lambda-2.<anonymous> (GalleryScreen.kt:112)")
            }
            // The surface hands lambda_1 in as its content, so lambda_1 must be initialised before
            // this lambda runs; it is declared first.
            SurfaceKt.Surface(SizeKt.f(Modifier.Companion, 0.0f, 1, null), null, Color.Companion.l(), 0L, 0.0f, 0.0f, null, lambda_1, composer, 12583302, 122)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    })
}
