package com.talterio.android.hktvmall.ui.fragments.common

import c0.e0_2
import v0.e4_2
import y0.j_2
import y0.m_2

/**
 * Stateless label for the close button.
 */
internal object ComposableSingletonsBottomSheetOverlayKtClosure3 : (e0_2, j_2, Int) -> Unit {
    override fun invoke(buttonScope: e0_2, composer: j_2, changed: Int) {
        // Same skip rule as the open button: unchanged flags and a skippable composer reuse the
        // prior output.
        if (changed and 0x51 == 16 && composer.k()) {
            composer.M()
        } else {
            if (m_2.G()) {
                m_2.S(839046912, changed, -1, "com.talterio.android.hktvmall.ui.fragments.common.ComposableSingletons${'$'}BottomSheetOverlayKt.lambda-3.<anonymous> (BottomSheetOverlay.kt:225)")
            }
            e4_2.b("Close", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            if (m_2.G()) {
                m_2.R()
            }
        }
    }
}
