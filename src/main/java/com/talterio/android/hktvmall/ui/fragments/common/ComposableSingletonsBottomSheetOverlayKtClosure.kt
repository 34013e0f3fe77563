package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Stateless button label, kept as a single shared instance so the button content never needs
 * recomposing on its own.
 */
internal object ComposableSingletonsBottomSheetOverlayKtClosure : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(buttonScope: ColumnScope, composer: Composer, changed: Int) {
        // Skips the body when the changed flags show nothing differs and the composer allows
        // skipping.
        if (changed and 0x51 == 16 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(-1331094257, changed, -1, "com.talterio.android.hktvmall.ui.fragments.common.ComposableSingletons${'$'}BottomSheetOverlayKt.lambda-1.<anonymous> (BottomSheetOverlay.kt:166)")
            }
            TextKt.b("Open Bottom Sheet", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
