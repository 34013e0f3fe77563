package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import v0.o2_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

internal object ComposableSingletonsPriceSliderKtClosure : (o2_2, Composer, Int) -> Unit {
    override fun invoke(it: o2_2, composer: Composer, changed: Int) {
        // Bit mask 0x51 equal to 16 means the slot argument and the composition are unchanged, so
        // the thumb is skipped.
        if ((changed and 0x51) == 16 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(
                    1154228312, changed, -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.ComposableSingletons\$PriceSliderKt.lambda-1.<anonymous> (PriceSlider.kt:113)"
                )
            }
            // The same outlined thumb is drawn for the start of the price range here as for the
            // end in the second closure.
            OutlineThumb(composer, 0)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
