package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Compose composable singleton implementation lambdas
 */
internal object ComposableSingletonsHotelSearchResultHeaderKt {
    internal val lambda_1: Function2<*, *, *> = ComposableLambdaKt.c(350107757, false) { composer: Composer, changed: Int ->
        if (changed and 11 == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(350107757, changed, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.ComposableSingletons\$HotelSearchResultHeaderKt.lambda-1.<anonymous> (HotelSearchResultHeader.kt:101)")
            }
            // Sample header with a count of 1425 and the boolean false; the no-op callback keeps
            // the composable interactive-free.
            HotelSearchResultHeader(1425, false, {  }, null, composer, 438, 8)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
    internal val lambda_2: Function2<*, *, *> = ComposableLambdaKt.c(-116607108, false) { composer: Composer, changed: Int ->
        if (changed and 11 == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(-116607108, changed, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.ComposableSingletons\$HotelSearchResultHeaderKt.lambda-2.<anonymous> (HotelSearchResultHeader.kt:116)")
            }
            // Same header as lambda_1 with the boolean set to true, so both states can be compared
            // side by side.
            HotelSearchResultHeader(1425, true, {  }, null, composer, 438, 8)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
