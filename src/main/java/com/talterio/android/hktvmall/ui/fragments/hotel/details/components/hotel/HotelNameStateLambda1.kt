package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsFeatureTags
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Body of lambda_1: HotelNameState with a fixed name, address and both feature tags true.
 */
internal object HotelNameStateLambda1 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Nothing changed and the composer may skip: jump over this group
        if ((p2 and 0x0000000b) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventStart(1068988904, p2, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.ComposableSingletons\$HotelNameStateKt.lambda-1.<anonymous> (HotelNameState.kt:138)")
            HotelNameState(
                null,
                "東京品川詩穎洲際酒店",
                "東京都, 東京, Minato-ku, Konan 2-16-1 Shinagawa East One Tower 26-32 Floor, 日本",
                HotelDetailsFeatureTags(true, true),
                p1,
                0x000001b0,
                0x00000001,
            )
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventEnd()
        }
    }
}
