package com.talterio.android.hktvmall.ui.fragments.common

import c0.e0_2
import v0.e4_2
import y0.j_2
import y0.m_2

/**
 * Stateless button label, kept as a single shared instance so the button content never needs
 * recomposing on its own.
 */
internal object ComposableSingletonsBottomSheetOverlayKtClosure : (e0_2, j_2, Int) -> Unit {
    override fun invoke(buttonScope: e0_2, composer: j_2, changed: Int) {
        // Skips the body when the changed flags show nothing differs and the composer allows
        // skipping.
        if (changed and 0x51 == 16 && composer.k()) {
            composer.M()
        } else {
            if (m_2.G()) {
                m_2.S(-1331094257, changed, -1, "com.talterio.android.hktvmall.ui.fragments.common.ComposableSingletons${'$'}BottomSheetOverlayKt.lambda-1.<anonymous> (BottomSheetOverlay.kt:166)")
            }
            e4_2.b("Open Bottom Sheet", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            if (m_2.G()) {
                m_2.R()
            }
        }
    }
}
