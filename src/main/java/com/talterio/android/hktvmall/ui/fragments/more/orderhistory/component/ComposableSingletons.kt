package com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component

import androidx.compose.foundation.layout.e0_2
import androidx.compose.ui.d_2
import com.talterio.android.hktvmall.R
import g1.c_2
import h2.e_2
import y.v_2
import y0.j_2
import y0.m_2
import y2.h_2

object `ComposableSingletons$ShortcutButtonKt` {
    /**
     * Shared composable lambda drawing the title image at a fixed 16-unit size; kept as a
     * singleton so it is not rebuilt on each composition.
     */
    internal val lambda_1: (j_2, Int) -> Unit = c_2.c(
        -560426827, false, { composer: j_2, changed: Int ->
            if (changed and 0xb == 2 && composer.k()) {
                composer.M()
            } else {
                if (m_2.G()) {
                    m_2.S(-560426827, changed, -1, "com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component.ComposableSingletons\$ShortcutButtonKt.lambda-1.<anonymous> (ShortcutButton.kt:62)")
                }
                v_2.a(e_2.d(R.drawable.img_wet_market_title_zh, composer, 6), null, e0_2.i(d_2.a_5, h_2.s(16)), null, null, 0.0f,
                    null, composer, 440, 120)
                if (m_2.G()) {
                    m_2.R()
                }
            }
        }
    )

    // Empty content: only the composition trace markers
    internal val lambda_2: (j_2, Int) -> Unit = c_2.c(
        -111480678, false, { composer: j_2, changed: Int ->
            if (changed and 0xb == 2 && composer.k()) {
                composer.M()
            } else {
                if (m_2.G()) {
                    m_2.S(-111480678, changed, -1, "com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component.ComposableSingletons\$ShortcutButtonKt.lambda-2.<anonymous> (ShortcutButton.kt:95)")
                }
                if (m_2.G()) {
                    m_2.R()
                }
            }
        }
    )
}
