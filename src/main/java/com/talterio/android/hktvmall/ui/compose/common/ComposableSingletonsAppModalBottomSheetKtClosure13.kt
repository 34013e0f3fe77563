package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.f_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import c0.f0_2
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.ui.Alignment
import kotlin.jvm.internal.Lambda
import androidx.compose.material3.TextKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.unit.Dp

/** Lambda-6 */
internal object ComposableSingletonsAppModalBottomSheetKtClosure13 : Lambda<Unit>(4), (LazyItemScope, Int, Composer, Int) -> Unit {
  /**
   * Draws one list row: a full-width, rounded, padded Row that shows the item index as text.
   */
  override fun invoke(
    itemScope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ): Unit {
    var dirty = changed
    // When the caller left the index bits unset, the composer compares the index itself. If
    // d(index) reports a change, 0b100000 is stored; otherwise 0b10000 is stored.
    if ((dirty and 0b1110000) == 0) {
      dirty = dirty or if (composer.d(index)) 0b100000 else 0b10000
    }
    // Skipping needs the masked bits to equal 0b10010000, meaning the index is unchanged, and
    // composer.k() to be true.
    if ((dirty and 0b1011010001) != 0b10010000 || !composer.k()) {
      if (ComposerKt.G()) ComposerKt.S(
          1865516565, dirty, -1,
          "com.talterio.android.hktvmall.ui.compose.common.ComposableSingletons\$AppModalBottomSheetKt.lambda-6.<anonymous> (AppModalBottomSheet.kt:134)"
      )
      // Modifiers apply in order: fill width, then an 8 dp rounded background, then the f_2.e
      // call, then 12 dp inner padding.
      val modifier: Modifier = PaddingKt.i(
          f_2.e(BackgroundKt.c(
          SizeKt.h(Modifier.a_5, 0.0f, 1, null), MaterialTheme.a.a(
              composer, MaterialTheme.b
          ).U(), RoundedCornerShapeKt.e(Dp.s(8)))
          ,
      false, null, null, {}, 7, null), Dp.s(12))
      // Each group opened with D must be closed by one of the later T or w calls, in reverse
      // order, or the slot table goes out of balance.
      composer.D(693286680)
      val measurePolicy: MeasurePolicy = RowKt.a(
      Arrangement.a.g(), Alignment.a.l(), composer, 0)
      composer.D(-1323940314)
      val compositeKeyHash: Int = ComposablesKt.a(composer, 0)
      val localMap: CompositionLocalMap = composer.s()
      val composeUi: ComposeUiNode.a_2 = ComposeUiNode.t_2
      val factory = composeUi.a()
      val materialized = LayoutKt.b(modifier)
      if (composer.l() !is Applier<*>) ComposablesKt.c()
      composer.K()
      // The first composition creates the node through the factory; later recompositions reuse the
      // existing node.
      if (composer.g()) {
        composer.q(factory)
      } else {
        composer.t()
      }
      val updaterComposer: Composer = Updater.a(composer)
      Updater.b(updaterComposer, measurePolicy, composeUi.c())
      Updater.b(updaterComposer, localMap, composeUi.e())
      val block = composeUi.b()
      // The composite key hash is rewritten only on first insert or when it differs from the
      // stored value, which avoids redundant updates.
      if (updaterComposer.g() || updaterComposer.E() != compositeKeyHash) {
        updaterComposer.u(compositeKeyHash)
        updaterComposer.y(compositeKeyHash, block)
      }
      // Applies the materialized modifier before any child content is emitted.
      materialized.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
      composer.D(2058660585)
      val rowScope: f0_2 = f0_2.a
      TextKt.b(
          index.toString(), null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null,
          null, composer, 0, 0, 0b11111111111111110
      )
      // These calls close the groups and node opened above, in reverse of the order they were
      // opened.
      composer.T()
      composer.w()
      composer.T()
      composer.T()
      if (ComposerKt.G()) ComposerKt.R()
    } else {
      composer.M()
    }
  }
}
