package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.ColumnScope
import kotlin.jvm.internal.Lambda
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/** Lambda-4 */
internal object ComposableSingletonsAppModalBottomSheetKtClosure11 : Lambda<Unit>(3), (ColumnScope, Composer, Int) -> Unit {
  /**
   * Draws a "Close" label. The body is skipped only when the changed bits, masked with 0b1010001,
   * equal 0b10000 and composer.k() is true.
   */
  override fun invoke(
    scope: ColumnScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    val dirty = changed
    if ((dirty and 0b1010001) != 0b10000 || !composer.k()) {
      // The trace begin and end are both guarded by G(), so they stay paired.
      if (ComposerKt.G()) ComposerKt.S(
          325368322, dirty, -1,
          "com.talterio.android.hktvmall.ui.compose.common.ComposableSingletons\$AppModalBottomSheetKt.lambda-4.<anonymous> (AppModalBottomSheet.kt:99)"
      )
      TextKt.b(
          "Close", null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null,
          composer, 0b110, 0, 0b11111111111111110
      )
      if (ComposerKt.G()) ComposerKt.R()
    } else {
      // Skips the body and reuses the previous output.
      composer.M()
    }
  }
}
