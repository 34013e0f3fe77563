package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Stateless label for the close button.
 */
internal object ComposableSingletonsBottomSheetOverlayKtClosure3 : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(buttonScope: ColumnScope, composer: Composer, changed: Int) {
        // Same skip rule as the open button: unchanged flags and a skippable composer reuse the
        // prior output.
        if (changed and 0x51 == 16 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(839046912, changed, -1, "com.talterio.android.hktvmall.ui.fragments.common.ComposableSingletons${'$'}BottomSheetOverlayKt.lambda-3.<anonymous> (BottomSheetOverlay.kt:225)")
            }
            TextKt.b("Close", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
