package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import com.talterio.android.hktvmall.ui.fragments.common.rememberBottomSheetOverlayState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.MockDisplayModel
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Body of lambda_2: the facilities sheet filled with the mock facility list.
 */
internal object FacilitiesBottomSheetLambda2 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Nothing changed and the composer may skip: jump over this group
        if ((p2 and 0x0000000b) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress())
                // The key 727706970 must match the one given to lambda_2, or tracing and group
                // identity disagree.
                ComposerKt.traceEventStart(727706970, p2, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.ComposableSingletons\$FacilitiesBottomSheetKt.lambda-2.<anonymous> (FacilitiesBottomSheet.kt:86)")
            // All three overlay state arguments use their defaults (mask 7)
            FacilitiesBottomSheet(rememberBottomSheetOverlayState(
                null,
                0.0F,
                false,
                p1,
                0x00000000,
                0x00000007,
            ), MockDisplayModel.mockFacilityList, FacilitiesBottomSheetNoOp, p1, 0x000001c8)
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventEnd()
        }
    }
}
