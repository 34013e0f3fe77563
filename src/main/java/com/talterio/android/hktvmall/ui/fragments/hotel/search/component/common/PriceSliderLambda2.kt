package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import v0.o2_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

internal object ComposableSingletonsPriceSliderKtClosure2 : (o2_2, Composer, Int) -> Unit {
    override fun invoke(it: o2_2, composer: Composer, changed: Int) {
        // Skipped under the same condition as the first thumb, where 0x51 equal to 16 means
        // nothing has changed.
        if ((changed and 0x51) == 16 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(
                    1444605100, changed, -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.ComposableSingletons\$PriceSliderKt.lambda-2.<anonymous> (PriceSlider.kt:114)"
                )
            }
            // Draws the end thumb of the range with the same look as the start thumb.
            OutlineThumb(composer, 0)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
