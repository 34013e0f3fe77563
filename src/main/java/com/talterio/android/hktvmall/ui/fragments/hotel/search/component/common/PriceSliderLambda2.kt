package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import v0.o2_2
import y0.j_2
import y0.m_2

internal object ComposableSingletonsPriceSliderKtClosure2 : (o2_2, j_2, Int) -> Unit {
    override fun invoke(it: o2_2, composer: j_2, changed: Int) {
        // Skipped under the same condition as the first thumb, where 0x51 equal to 16 means
        // nothing has changed.
        if ((changed and 0x51) == 16 && composer.k()) {
            composer.M()
        } else {
            if (m_2.G()) {
                m_2.S(
                    1444605100, changed, -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.ComposableSingletons\$PriceSliderKt.lambda-2.<anonymous> (PriceSlider.kt:114)"
                )
            }
            // Draws the end thumb of the range with the same look as the start thumb.
            OutlineThumb(composer, 0)
            if (m_2.G()) {
                m_2.R()
            }
        }
    }
}
