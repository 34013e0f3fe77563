package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.ColumnScope
import kotlin.jvm.internal.Lambda
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/** Lambda-8 */
internal object ComposableSingletonsAppModalBottomSheetKtClosure15 : Lambda<Unit>(3), (ColumnScope, Composer, Int) -> Unit {
  /**
   * Draws the "Done" label. It re-runs unless the changed bits, masked with 0b1010001, equal
   * 0b10000 and composer.k() allows skipping.
   */
  override fun invoke(
    scope: ColumnScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    val dirty = changed
    if ((dirty and 0b1010001) != 0b10000 || !composer.k()) {
      // The trace begin is guarded by G() so that it pairs with the guarded R below.
      if (ComposerKt.G()) ComposerKt.S(
          322384627, dirty, -1,
          "com.talterio.android.hktvmall.ui.compose.common.ComposableSingletons\$AppModalBottomSheetKt.lambda-8.<anonymous> (AppModalBottomSheet.kt:152)"
      )
      TextKt.b(
          "Done", null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null,
          composer, 0b110, 0, 0b11111111111111110
      )
      if (ComposerKt.G()) ComposerKt.R()
    } else {
      // Skips the body and keeps the previously emitted label.
      composer.M()
    }
  }
}
