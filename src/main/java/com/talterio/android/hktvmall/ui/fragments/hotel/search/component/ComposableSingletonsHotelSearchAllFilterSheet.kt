package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelFacilitiesCatalog
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.RoomFacilitiesCatalog
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Compose composable singleton implementation lambdas
 */
internal object ComposableSingletonsHotelSearchAllFilterSheetKt {
    /**
     * Each singleton is created once with a fixed group key, so recomposition reuses the same
     * lambda instance instead of allocating a new one per call.
     */
    internal val lambda_1: Function3<*, *, *, *> = ComposableLambdaKt.c(1805733589, false, ComposableSingletonsHotelSearchAllFilterSheetKtClosure)
    internal val lambda_2: Function3<*, *, *, *> = ComposableLambdaKt.c(770698003, false, ComposableSingletonsHotelSearchAllFilterSheetKtClosure2)
    internal val lambda_3: Function3<*, *, *, *> = ComposableLambdaKt.c(-1894303438, false, ComposableSingletonsHotelSearchAllFilterSheetKtClosure3)
    internal val lambda_4: Function3<*, *, *, *> = ComposableLambdaKt.c(830323797, false, ComposableSingletonsHotelSearchAllFilterSheetKtClosure4)
    internal val lambda_5: Function3<*, *, *, *> = ComposableLambdaKt.c(1402570963, false, ComposableSingletonsHotelSearchAllFilterSheetKtClosure5)
    internal val lambda_6: Function2<*, *, *> = ComposableLambdaKt.c(1252186978, false) { composer: Composer, changed: Int ->
        if (changed and 11 == 2 && composer.k()) {
            composer.M()
        } else {
            // Tracing calls run only when composition tracing is enabled; the key and source
            // string only label the trace.
            if (ComposerKt.G()) {
                ComposerKt.S(1252186978, changed, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.ComposableSingletons\$HotelSearchAllFilterSheetKt.lambda-6.<anonymous> (HotelSearchAllFilterSheet.kt:674)")
            }
            // Preview-style content: empty catalogs and a default UI state, with no-op callbacks,
            // so the layout renders without real data.
            HotelSearchAllFilterLayout(null, HotelFacilitiesCatalog(), RoomFacilitiesCatalog(), HotelSearchAllFilterUiState(), ComposableSingletonsHotelSearchAllFilterSheetKtClosure6x1, ComposableSingletonsHotelSearchAllFilterSheetKtClosure6x2, null, composer, 225856, 65)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
