package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsScrollTab
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Body of lambda_1: four sample tabs with index 1, ROOMS, selected.
 */
internal object HotelDetailsScrollTabLambda1 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Nothing changed and the composer may skip: jump over this group
        if ((p2 and 0x0000000b) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventStart(-119413874, p2, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.ComposableSingletons\$HotelDetailsScrollTabKt.lambda-1.<anonymous> (HotelDetailsScrollTab.kt:109)")
            // Tab order in this list decides which entry index 1 points at; reordering changes the
            // selection.
            HotelDetailsScrollTab(listOf(
                HotelDetailsScrollTab.FACILITIES,
                HotelDetailsScrollTab.ROOMS,
                HotelDetailsScrollTab.OVERVIEW,
                HotelDetailsScrollTab.POLICIES,
            ), 1, HotelDetailsScrollTabOnSelect, p1, 0x000001b6)
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventEnd()
        }
    }
}
