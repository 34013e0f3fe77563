package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.ColumnScope
import kotlin.jvm.internal.Lambda
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/** Lambda-5 */
internal object ComposableSingletonsAppModalBottomSheetKtClosure12 : Lambda<Unit>(3), (ColumnScope, Composer, Int) -> Unit {
  /**
   * Draws the "Dismiss" label. It re-runs whenever the masked changed bits differ from 0b10000 or
   * the composer refuses to skip.
   */
  override fun invoke(
    scope: ColumnScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    val dirty = changed
    if ((dirty and 0b1010001) != 0b10000 || !composer.k()) {
      // S and R are both gated on G(), which keeps the trace sections balanced.
      if (ComposerKt.G()) ComposerKt.S(
          2026907255, dirty, -1,
          "com.talterio.android.hktvmall.ui.compose.common.ComposableSingletons\$AppModalBottomSheetKt.lambda-5.<anonymous> (AppModalBottomSheet.kt:120)"
      )
      TextKt.b(
          "Dismiss", null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null,
          composer, 0b110, 0, 0b11111111111111110
      )
      if (ComposerKt.G()) ComposerKt.R()
    } else {
      // Skipping keeps the previously emitted "Dismiss" text.
      composer.M()
    }
  }
}
