package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.ColumnScope
import kotlin.jvm.internal.Lambda
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/** Lambda-1 */
internal object ComposableSingletonsAppModalBottomSheetKtClosure : Lambda<Unit>(3), (ColumnScope, Composer, Int) -> Unit {
  /**
   * Draws the "Open with default header (title)" label. The body is skipped only when the changed
   * bits match 0b10000 under mask 0b1010001 and the composer allows skipping.
   */
  override fun invoke(
    scope: ColumnScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    val dirty = changed
    if ((dirty and 0b1010001) != 0b10000 || !composer.k()) {
      // Trace markers run only while tracing is on, so each S call needs a matching R below.
      if (ComposerKt.G()) ComposerKt.S(
          -2072292968, dirty, -1,
          "com.talterio.android.hktvmall.ui.compose.common.ComposableSingletons\$AppModalBottomSheetKt.lambda-1.<anonymous> (AppModalBottomSheet.kt:50)"
      )
      TextKt.b(
          "Open with default header (title)", null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0,
          0, null, null, composer, 0b110, 0, 0b11111111111111110
      )
      if (ComposerKt.G()) ComposerKt.R()
    } else {
      // Skips the body and reuses what was emitted last time.
      composer.M()
    }
  }
}
