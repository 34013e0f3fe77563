package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Row content for the lazy list; only the index is shown, the item scope is unused.
 */
internal object ComposableSingletonsBottomSheetOverlayKtClosure4 : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(item: LazyItemScope, index: Int, composer: Composer, changed: Int) {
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
            if (ComposerKt.G()) {
                ComposerKt.S(-1185522061, changed, -1, "com.talterio.android.hktvmall.ui.fragments.common.ComposableSingletons${'$'}BottomSheetOverlayKt.lambda-4.<anonymous> (BottomSheetOverlay.kt:230)")
            }
            TextKt.b(index.toString(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
