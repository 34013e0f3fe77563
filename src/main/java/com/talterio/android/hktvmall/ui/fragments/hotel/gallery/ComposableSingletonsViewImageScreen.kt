package com.talterio.android.hktvmall.ui.fragments.hotel.gallery

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

// Sample image viewer content; lambda_2 shows lambda_1 inside a full-size surface.
object `ComposableSingletons$ViewImageScreenKt` {

    internal val lambda_1 = ComposableLambdaKt.composableLambdaInstance(896017324, false, { composer: Composer, changed: Int ->
        if ((changed and 11) == 2 && composer.skipping) {
            // Reuses the previous output when no inputs changed and the composer is skipping.
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(896017324, changed, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.gallery.ComposableSingletons\$ViewImageScreenKt.lambda-1.<anonymous> (ViewImageScreen.kt:282)")
            }
            // Starts at index 0 of an eight-entry list with duplicates, so the viewer opens on the
            // first image; actions are discarded.
            ViewImageScreenKt.ViewImageScreen("酒店相片", listOf("//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-b.png", "//cdn-staging.example/gallery/image-c.png", "//cdn-staging.example/gallery/image-d.png", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-staging.example/gallery/image-a.jpg", "//cdn-dev.example/gallery/image-e.jpg"), 0, { _: ViewImageAction -> }, composer, 3510)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    })

    internal val lambda_2 = ComposableLambdaKt.composableLambdaInstance(75402577, false, { composer: Composer, changed: Int ->
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(75402577, changed, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.gallery.ComposableSingletons\$ViewImageScreenKt.lambda-2.<anonymous> (ViewImageScreen.kt:278)")
            }
            // lambda_1 is passed as the surface content and is declared earlier so it is already
            // set when this runs.
            SurfaceKt.Surface(SizeKt.f(Modifier.Companion, 0.0f, 1, null), null, Color.Companion.l(), 0L, 0.0f, 0.0f, null, lambda_1, composer, 12583302, 122)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    })
}
