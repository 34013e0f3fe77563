package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.ColumnScope
import kotlin.jvm.internal.Lambda
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/** Lambda-11 */
internal object ComposableSingletonsAppModalBottomSheetKtClosure3 : Lambda<Unit>(3), (ColumnScope, Composer, Int) -> Unit {
  /**
   * Draws the "Option B" label. It re-runs whenever the changed bits under mask 0b1010001 differ
   * from 0b10000 or skipping is refused.
   */
  override fun invoke(
    scope: ColumnScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    val dirty = changed
    if ((dirty and 0b1010001) != 0b10000 || !composer.k()) {
      // The trace begun here must end with the guarded R call on the same branch.
      if (ComposerKt.G()) ComposerKt.S(
          -764755301, dirty, -1,
          "com.talterio.android.hktvmall.ui.compose.common.ComposableSingletons\$AppModalBottomSheetKt.lambda-11.<anonymous> (AppModalBottomSheet.kt:170)"
      )
      TextKt.b(
          "Option B", null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null,
          composer, 0b110, 0, 0b11111111111111110
      )
      if (ComposerKt.G()) ComposerKt.R()
    } else {
      // Skips the body and reuses the previous output.
      composer.M()
    }
  }
}
