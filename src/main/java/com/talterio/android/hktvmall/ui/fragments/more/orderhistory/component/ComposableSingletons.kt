package com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.R
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.res.PainterResources_androidKt
import y.v_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.Dp

object `ComposableSingletons$ShortcutButtonKt` {
    /**
     * Shared composable lambda drawing the title image at a fixed 16-unit size; kept as a
     * singleton so it is not rebuilt on each composition.
     */
    internal val lambda_1: (Composer, Int) -> Unit = ComposableLambdaKt.c(
        -560426827, false, { composer: Composer, changed: Int ->
            if (changed and 0xb == 2 && composer.k()) {
                composer.M()
            } else {
                if (ComposerKt.G()) {
                    ComposerKt.S(-560426827, changed, -1, "com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component.ComposableSingletons\$ShortcutButtonKt.lambda-1.<anonymous> (ShortcutButton.kt:62)")
                }
                v_2.a(PainterResources_androidKt.d(R.drawable.img_wet_market_title_zh, composer, 6), null, SizeKt.i(Modifier.a_5, Dp.s(16)), null, null, 0.0f,
                    null, composer, 440, 120)
                if (ComposerKt.G()) {
                    ComposerKt.R()
                }
            }
        }
    )

    // Empty content: only the composition trace markers
    internal val lambda_2: (Composer, Int) -> Unit = ComposableLambdaKt.c(
        -111480678, false, { composer: Composer, changed: Int ->
            if (changed and 0xb == 2 && composer.k()) {
                composer.M()
            } else {
                if (ComposerKt.G()) {
                    ComposerKt.S(-111480678, changed, -1, "com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component.ComposableSingletons\$ShortcutButtonKt.lambda-2.<anonymous> (ShortcutButton.kt:95)")
                }
                if (ComposerKt.G()) {
                    ComposerKt.R()
                }
            }
        }
    )
}
