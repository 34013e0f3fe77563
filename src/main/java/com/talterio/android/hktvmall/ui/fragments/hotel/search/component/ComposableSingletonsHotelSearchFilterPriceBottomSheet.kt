package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.layout.RowScope
import com.talterio.android.hktvmall.R
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamilyKt
import androidx.compose.ui.text.font.FontKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.TextUnitKt

internal object ComposableSingletonsHotelSearchFilterPriceBottomSheetKt {
    /**
     * Empty body apart from tracing; it still follows the skip check so it costs nothing on
     * recomposition.
     */
    internal val lambda_1: Function2<*, *, *> = ComposableLambdaKt.c(-602428711, false) { composer: Composer, changed: Int ->
        if (changed and 11 == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(-602428711, changed, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.ComposableSingletons\$HotelSearchFilterPriceBottomSheetKt.lambda-1.<anonymous> (HotelSearchFilterPriceBottomSheet.kt:111)")
            }
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
    internal val lambda_2: Function3<*, *, *, *> = ComposableLambdaKt.c(-47780556, false) { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 81) == 16 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(-47780556, changed, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.ComposableSingletons\$HotelSearchFilterPriceBottomSheetKt.lambda-2.<anonymous> (HotelSearchFilterPriceBottomSheet.kt:185)")
            }
            // Label for the reset button, styled 16sp Poppins regular; the trailing 65534 marks
            // every optional Text argument except the first as defaulted.
            TextKt.b(StringResources_androidKt.a(R.string.hotel_search_reset, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, TextStyle(fontFamily = FontFamilyKt.a(FontKt.b(R.font.poppins_regular)), fontWeight = FontWeight.b.e(), fontSize = TextUnitKt.h(16)), composer, 0, 0, 65534)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
    internal val lambda_3: Function3<*, *, *, *> = ComposableLambdaKt.c(-410173578, false) { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 81) == 16 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(-410173578, changed, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.ComposableSingletons\$HotelSearchFilterPriceBottomSheetKt.lambda-3.<anonymous> (HotelSearchFilterPriceBottomSheet.kt:208)")
            }
            // Same style as the reset label so the two action buttons match.
            TextKt.b(StringResources_androidKt.a(R.string.hotel_search_show_result, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, TextStyle(fontFamily = FontFamilyKt.a(FontKt.b(R.font.poppins_regular)), fontWeight = FontWeight.b.e(), fontSize = TextUnitKt.h(16)), composer, 0, 0, 65534)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
    internal val lambda_4: Function2<*, *, *> = ComposableLambdaKt.c(-140906028, false) { composer: Composer, changed: Int ->
        if (changed and 11 == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(-140906028, changed, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.ComposableSingletons\$HotelSearchFilterPriceBottomSheetKt.lambda-4.<anonymous> (HotelSearchFilterPriceBottomSheet.kt:274)")
            }
            // Sample content: selected range 1000 to 20000 inside a 0 to 20000 bound, with the
            // text fields seeded from the same endpoints as strings, e.g. "1000.0" and "20000.0".
            // Callbacks do nothing.
            HotelSearchFilterPriceContent(1000.0f..20000.0f, 1000.0f.toString(), 20000.0f.toString(), 0.0f..20000.0f, {  }, {  }, { _ -> }, { _ -> }, null, composer, 14376960, 256)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
