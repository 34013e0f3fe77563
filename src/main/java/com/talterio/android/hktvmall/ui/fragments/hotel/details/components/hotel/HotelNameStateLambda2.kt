package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.SurfaceKt
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Body of lambda_2: the HotelNameState sample inside a full-width Surface.
 */
internal object HotelNameStateLambda2 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Nothing changed and the composer may skip: jump over this group
        if ((p2 and 0x0000000b) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventStart(-656019037, p2, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.ComposableSingletons\$HotelNameStateKt.lambda-2.<anonymous> (HotelNameState.kt:134)")
            SurfaceKt.Surface(
                Modifier.fillMaxWidth(),
                null,
                Color(4294440951L),
                0L,
                0.0F,
                0.0F,
                null,
                HotelNameStateLambdas.lambda_1,
                p1,
                0x00c00186,
                0x0000007a,
            )
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventEnd()
        }
    }
}
