package com.talterio.android.hktvmall.ui.fragments.common

import d0.b_2
import v0.e4_2
import y0.j_2
import y0.m_2

/**
 * Row content for the lazy list; only the index is shown, the item scope is unused.
 */
internal object ComposableSingletonsBottomSheetOverlayKtClosure4 : (b_2, Int, j_2, Int) -> Unit {
    override fun invoke(item: b_2, index: Int, composer: j_2, changed: Int) {
        var changed = changed
        // When the index's changed bits are unknown, compare it now: 32 marks changed, 16 marks
        // unchanged.
        if (changed and 0x70 == 0) {
            changed = changed or if (composer.d(index)) 32 else 16
        }
        // Skips only when the index is known unchanged and nothing else differs.
        if (changed and 0x2d1 == 144 && composer.k()) {
            composer.M()
        } else {
            if (m_2.G()) {
                m_2.S(-1185522061, changed, -1, "com.talterio.android.hktvmall.ui.fragments.common.ComposableSingletons${'$'}BottomSheetOverlayKt.lambda-4.<anonymous> (BottomSheetOverlay.kt:230)")
            }
            e4_2.b(index.toString(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            if (m_2.G()) {
                m_2.R()
            }
        }
    }
}
