package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.ColumnScope
import kotlin.jvm.internal.Lambda
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/** Lambda-13 */
internal object ComposableSingletonsAppModalBottomSheetKtClosure5 : Lambda<Unit>(3), (ColumnScope, Composer, Int) -> Unit {
  /**
   * Draws a second "Close" label. It re-runs unless the changed bits, masked with 0b1010001, equal
   * 0b10000 and composer.k() allows skipping.
   */
  override fun invoke(
    scope: ColumnScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    val dirty = changed
    if ((dirty and 0b1010001) != 0b10000 || !composer.k()) {
      // Both S and R depend on G(), which keeps every trace section closed.
      if (ComposerKt.G()) ComposerKt.S(
          -1432950082, dirty, -1,
          "com.talterio.android.hktvmall.ui.compose.common.ComposableSingletons\$AppModalBottomSheetKt.lambda-13.<anonymous> (AppModalBottomSheet.kt:181)"
      )
      TextKt.b(
          "Close", null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null,
          composer, 0b110, 0, 0b11111111111111110
      )
      if (ComposerKt.G()) ComposerKt.R()
    } else {
      // Skips the body and reuses the label from the last composition.
      composer.M()
    }
  }
}
