package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.MockDisplayModel
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Body of lambda_1: HotelPolicy with the mock policy display model.
 */
internal object HotelPolicyLambda1 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Nothing changed and the composer may skip: jump over this group
        if ((p2 and 0x0000000b) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventStart(-677478476, p2, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.ComposableSingletons\$HotelPolicyKt.lambda-1.<anonymous> (HotelPolicy.kt:510)")
            // Mask 8 is the changed-flags value passed for the single argument.
            HotelPolicy(MockDisplayModel.mockHotelPolicyDisplayModel, p1, 0x00000008)
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventEnd()
        }
    }
}
