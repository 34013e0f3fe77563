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
 * Body of lambda_3: a full-width white Surface whose content is lambda_2.
 */
internal object FacilitiesBottomSheetLambda3 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Nothing changed and the composer may skip: jump over this group
        if ((p2 and 0x0000000b) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventStart(-1111965227, p2, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.ComposableSingletons\$FacilitiesBottomSheetKt.lambda-3.<anonymous> (FacilitiesBottomSheet.kt:82)")
            // Content comes from lambda_2, which must already be built when this runs; both live
            // in the same object, in declaration order.
            SurfaceKt.Surface(
                Modifier.fillMaxWidth(),
                null,
                Color.White,
                0L,
                0.0F,
                0.0F,
                null,
                FacilitiesBottomSheetLambdas.lambda_2,
                p1,
                0x00c00186,
                0x0000007a,
            )
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventEnd()
        }
    }
}
