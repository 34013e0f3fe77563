package com.talterio.android.hktvmall.ui.fragments.hotel.gallery

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.ui.theme.AppColor
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

// Sample top app bar content; lambda_2 shows lambda_1 inside a full-size surface.
object `ComposableSingletons$TopAppBarKt` {

    internal val lambda_1 = ComposableLambdaKt.composableLambdaInstance(1119900460, false, { composer: Composer, changed: Int ->
        if ((changed and 11) == 2 && composer.skipping) {
            // Skips recomposition only when the caller reports no change and the composer allows
            // skipping.
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1119900460, changed, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.gallery.ComposableSingletons\$TopAppBarKt.lambda-1.<anonymous> (TopAppBar.kt:73)")
            }
            // The back action is an empty lambda, so pressing it here does nothing; the title and
            // colour are fixed.
            TopAppBarKt.GalleryTopAppBar_cf5BqRc(null, "酒店相片", AppColor.INSTANCE.getBlack01_0d7_KjU(), {}, composer, 3504, 1)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    })

    internal val lambda_2 = ComposableLambdaKt.composableLambdaInstance(299285713, false, { composer: Composer, changed: Int ->
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(299285713, changed, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.gallery.ComposableSingletons\$TopAppBarKt.lambda-2.<anonymous> (TopAppBar.kt:69)")
            }
            // Wraps lambda_1 as content; keep lambda_1 declared above so it is set when this runs.
            SurfaceKt.Surface(SizeKt.f(Modifier.Companion, 0.0f, 1, null), null, Color.Companion.l(), 0L, 0.0f, 0.0f, null, lambda_1, composer, 12583302, 122)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    })
}
