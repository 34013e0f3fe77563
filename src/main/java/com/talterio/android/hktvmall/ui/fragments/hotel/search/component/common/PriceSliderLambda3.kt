package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.layout.x_2
import androidx.compose.ui.d_2
import y0.j_2
import y0.m_2
import y2.h_2

internal object ComposableSingletonsPriceSliderKtClosure3 : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.k()) {
            composer.M()
        } else {
            if (m_2.G()) {
                m_2.S(
                    1711408712, changed, -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.ComposableSingletons\$PriceSliderKt.lambda-3.<anonymous> (PriceSlider.kt:142)"
                )
            }
            // End padding of 8 dp keeps the prefix away from the value that follows it; 11 marks
            // start, top and bottom as defaulted.
            PrefixText(x_2.m(d_2.a_5, 0.0f, 0.0f, h_2.s(8f), 0.0f, 11, null), composer, 6, 0)
            if (m_2.G()) {
                m_2.R()
            }
        }
    }
}
