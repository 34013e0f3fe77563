package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScope
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.Dp

/** Lambda-9 */
internal object ComposableSingletonsAppModalBottomSheetKtClosure16 : Lambda<Unit>(3), (LazyItemScope, Composer, Int) -> Unit {
  /**
   * Emits another 8 dp spacer item. The body is skipped only when the masked changed bits equal
   * 0b10000 and the composer allows skipping.
   */
  override fun invoke(
    item: LazyItemScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    val dirty = changed
    if ((dirty and 0b1010001) != 0b10000 || !composer.k()) {
      if (ComposerKt.G()) ComposerKt.S(
          1510828036, dirty, -1,
          "com.talterio.android.hktvmall.ui.compose.common.ComposableSingletons\$AppModalBottomSheetKt.lambda-9.<anonymous> (AppModalBottomSheet.kt:154)"
      )
      // Uses the same 8 dp size and the same 0b110 changed flag as the other spacer.
      SpacerKt.a(SizeKt.i(Modifier.a_5, Dp.s(8)), composer, 0b110)
      if (ComposerKt.G()) ComposerKt.R()
    } else {
      // Skipping reuses the spacer already composed.
      composer.M()
    }
  }
}
