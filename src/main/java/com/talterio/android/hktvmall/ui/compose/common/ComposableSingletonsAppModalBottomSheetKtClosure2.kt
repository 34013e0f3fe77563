package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.ColumnScope
import kotlin.jvm.internal.Lambda
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/** Lambda-10 */
internal object ComposableSingletonsAppModalBottomSheetKtClosure2 : Lambda<Unit>(3), (ColumnScope, Composer, Int) -> Unit {
  /**
   * Draws the "Option A" label. The body is skipped only when the masked changed bits equal
   * 0b10000 and composer.k() is true.
   */
  override fun invoke(
    scope: ColumnScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    val dirty = changed
    if ((dirty and 0b1010001) != 0b10000 || !composer.k()) {
      // S and R are both guarded by G(), so trace sections stay balanced.
      if (ComposerKt.G()) ComposerKt.S(
          481883172, dirty, -1,
          "com.talterio.android.hktvmall.ui.compose.common.ComposableSingletons\$AppModalBottomSheetKt.lambda-10.<anonymous> (AppModalBottomSheet.kt:169)"
      )
      TextKt.b(
          "Option A", null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null,
          composer, 0b110, 0, 0b11111111111111110
      )
      if (ComposerKt.G()) ComposerKt.R()
    } else {
      // Skipping keeps the "Option A" text from the prior run.
      composer.M()
    }
  }
}
