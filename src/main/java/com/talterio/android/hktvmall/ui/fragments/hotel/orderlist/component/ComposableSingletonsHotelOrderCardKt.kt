package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component

import androidx.compose.foundation.layout.ColumnScope
import com.talterio.android.hktvmall.R
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.res.StringResources_androidKt
import kotlin.jvm.functions.Function3
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontFamilyKt
import androidx.compose.ui.text.font.FontKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.TextUnitKt

/**
 * Holds the button-label content lambdas for the hotel order card as singletons, so each one is
 * built once and reused across recompositions.
 */
internal object ComposableSingletonsHotelOrderCardKt {
    /**
     * Label for the book-again action, in semibold 14sp text with the font weight set to the
     * semibold family's own face.
     */
    internal val lambda_1: Function3<ColumnScope, Composer, Int, Unit> = ComposableLambdaKt.c(
        -626529648,
        false
    ) { rowScope: ColumnScope, composer: Composer, i: Int ->
        if ((i and 0x51) == 16 && composer.k()) {
            composer.M()
        } else {
            // Trace markers are written only while composition tracing is on, and each start call
            // is paired with the end call below.
            if (ComposerKt.G()) {
                ComposerKt.S(
                    -626529648,
                    i,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component.ComposableSingletons\$HotelOrderCardKt.lambda-1.<anonymous> (HotelOrderCard.kt:210)"
                )
            }
            // The same 14sp size and font are used in both labels so the two buttons stay visually
            // matched.
            TextKt.b(
                StringResources_androidKt.a(R.string.hotel_order_book_again, composer, 6),
                null,
                0,
                TextUnitKt.h(14),
                null,
                FontWeight.b.c(),
                FontFamilyKt.a(
                    FontKt.b(
                        R.font.poppins_semibold,
                        null,
                        0,
                        0,
                        14,
                        null
                    )
                ),
                0,
                null,
                null,
                0,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                1772544,
                0,
                130966
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }

    /**
     * Label for the check-in voucher action; it matches the book-again label except for the weight
     * value passed.
     */
    internal val lambda_2: Function3<ColumnScope, Composer, Int, Unit> = ComposableLambdaKt.c(
        529589753,
        false
    ) { rowScope: ColumnScope, composer: Composer, i: Int ->
        if ((i and 0x51) == 16 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(
                    529589753,
                    i,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component.ComposableSingletons\$HotelOrderCardKt.lambda-2.<anonymous> (HotelOrderCard.kt:227)"
                )
            }
            TextKt.b(
                StringResources_androidKt.a(R.string.hotel_order_checkin_voucher, composer, 6),
                null,
                0,
                TextUnitKt.h(14),
                null,
                FontWeight.b.e(),
                FontFamilyKt.a(
                    FontKt.b(
                        R.font.poppins_semibold,
                        null,
                        0,
                        0,
                        14,
                        null
                    )
                ),
                0,
                null,
                null,
                0,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                1772544,
                0,
                130966
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }

    /**
     * A second book-again label with no custom font family, so the default family applies; the
     * different bit masks reflect that parameter being left at its default.
     */
    internal val lambda_3: Function3<ColumnScope, Composer, Int, Unit> = ComposableLambdaKt.c(
        993634827,
        false
    ) { rowScope: ColumnScope, composer: Composer, i: Int ->
        if ((i and 0x51) == 16 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(
                    993634827,
                    i,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component.ComposableSingletons\$HotelOrderCardKt.lambda-3.<anonymous> (HotelOrderCard.kt:248)"
                )
            }
            TextKt.b(
                StringResources_androidKt.a(R.string.hotel_order_book_again, composer, 6),
                null,
                0,
                TextUnitKt.h(14),
                null,
                FontWeight.b.e(),
                null,
                0,
                null,
                null,
                0,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                199680,
                0,
                131030
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
