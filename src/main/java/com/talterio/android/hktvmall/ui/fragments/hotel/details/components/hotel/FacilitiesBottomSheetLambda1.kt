package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Body of lambda_1; it opens and closes a trace event but draws nothing, so the slot it fills
 * renders empty.
 */
internal object FacilitiesBottomSheetLambda1 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Nothing changed and the composer may skip: jump over this group
        if ((p2 and 0x0000000b) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            // Trace calls run only while a trace is recording, and the start and end checks must
            // stay paired.
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventStart(1502357112, p2, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.ComposableSingletons\$FacilitiesBottomSheetKt.lambda-1.<anonymous> (FacilitiesBottomSheet.kt:40)")
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventEnd()
        }
    }
}
