package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.ColumnScope
import kotlin.jvm.internal.Lambda
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/** Lambda-12 */
internal object ComposableSingletonsAppModalBottomSheetKtClosure4 : Lambda<Unit>(3), (ColumnScope, Composer, Int) -> Unit {
  /**
   * Draws the "Reset" label. The body is skipped only when the masked changed bits equal 0b10000
   * and the composer allows skipping.
   */
  override fun invoke(
    scope: ColumnScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    val dirty = changed
    if ((dirty and 0b1010001) != 0b10000 || !composer.k()) {
      // The trace markers are gated on G() and are always paired with the R below.
      if (ComposerKt.G()) ComposerKt.S(
          298433308, dirty, -1,
          "com.talterio.android.hktvmall.ui.compose.common.ComposableSingletons\$AppModalBottomSheetKt.lambda-12.<anonymous> (AppModalBottomSheet.kt:171)"
      )
      TextKt.b(
          "Reset", null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null,
          composer, 0b110, 0, 0b11111111111111110
      )
      if (ComposerKt.G()) ComposerKt.R()
    } else {
      // Skipping keeps the previously composed "Reset" text.
      composer.M()
    }
  }
}
