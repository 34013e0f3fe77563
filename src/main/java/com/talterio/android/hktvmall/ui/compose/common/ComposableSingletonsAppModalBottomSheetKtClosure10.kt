package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.ColumnScope
import kotlin.jvm.internal.Lambda
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/** Lambda-3 */
internal object ComposableSingletonsAppModalBottomSheetKtClosure10 : Lambda<Unit>(3), (ColumnScope, Composer, Int) -> Unit {
  /**
   * Draws the "Open and swap body content" label. It re-runs unless the masked changed bits equal
   * 0b10000 and the composer allows skipping.
   */
  override fun invoke(
    scope: ColumnScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    val dirty = changed
    if ((dirty and 0b1010001) != 0b10000 || !composer.k()) {
      // The trace section opened here must be closed by R on the same path.
      if (ComposerKt.G()) ComposerKt.S(
          -1761903840, dirty, -1,
          "com.talterio.android.hktvmall.ui.compose.common.ComposableSingletons\$AppModalBottomSheetKt.lambda-3.<anonymous> (AppModalBottomSheet.kt:62)"
      )
      TextKt.b(
          "Open and swap body content", null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0,
          null, null, composer, 0b110, 0, 0b11111111111111110
      )
      if (ComposerKt.G()) ComposerKt.R()
    } else {
      // Skipping keeps the label emitted by the previous run.
      composer.M()
    }
  }
}
