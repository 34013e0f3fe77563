package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.Dp

internal object ComposableSingletonsPriceSliderKtClosure3 : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(
                    1711408712, changed, -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.ComposableSingletons\$PriceSliderKt.lambda-3.<anonymous> (PriceSlider.kt:142)"
                )
            }
            // End padding of 8 dp keeps the prefix away from the value that follows it; 11 marks
            // start, top and bottom as defaulted.
            PrefixText(PaddingKt.m(Modifier.a_5, 0.0f, 0.0f, Dp.s(8f), 0.0f, 11, null), composer, 6, 0)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
