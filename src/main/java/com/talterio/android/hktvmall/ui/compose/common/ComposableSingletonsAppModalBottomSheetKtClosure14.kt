package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScope
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.Dp

/** Lambda-7 */
internal object ComposableSingletonsAppModalBottomSheetKtClosure14 : Lambda<Unit>(3), (LazyItemScope, Composer, Int) -> Unit {
  /**
   * Emits a fixed 8 dp spacer item. The body is skipped only when the masked changed bits equal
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
          -1337346868, dirty, -1,
          "com.talterio.android.hktvmall.ui.compose.common.ComposableSingletons\$AppModalBottomSheetKt.lambda-7.<anonymous> (AppModalBottomSheet.kt:147)"
      )
      // SizeKt.i sets the 8 dp size. 0b110 is the changed flag passed for this argument.
      SpacerKt.a(SizeKt.i(Modifier.a_5, Dp.s(8)), composer, 0b110)
      if (ComposerKt.G()) ComposerKt.R()
    } else {
      // Skipping keeps the spacer from the last composition.
      composer.M()
    }
  }
}
