package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import com.talterio.android.hktvmall.R
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SnapshotStateKt

/**
 * Composable lambdas shared by the top bar sheet overlay.
 */
object TopbarSheetOverlaySingletons {
  internal val lambda1: (Any?, Composer, Int) -> Any? =
    androidx.compose.runtime.internal.ComposableLambdaKt.c(1944891460, false, ComposableSingletonsTopbarSheetOverlayKtClosure)

  internal val lambda2: (Any?, Composer, Int) -> Any? =
    androidx.compose.runtime.internal.ComposableLambdaKt.c(155502665, false, ComposableSingletonsTopbarSheetOverlayKtClosure2)

  // Full-size box with a button that opens the sheet overlay.
  internal val lambda3: (Composer, Int) -> Any? = androidx.compose.runtime.internal.ComposableLambdaKt.c(134991822, false, { composer: Composer, changed: Int ->
    if ((changed and 11) == 2 && composer.k()) {
      composer.M()
    } else {
      if (ComposerKt.G()) {
        ComposerKt.S(134991822, changed, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.ComposableSingletons\$TopbarSheetOverlayKt.lambda-3.<anonymous> (TopbarSheetOverlay.kt:167)")
      }

      val modifierCompanion = Modifier.a_5
      val boxModifier = SizeKt.f(modifierCompanion, 0.0f, 1, null)
      composer.D(733328855)
      val alignmentCompanion = androidx.compose.ui.Alignment.a
      val measurePolicy = BoxKt.g(alignmentCompanion.o(), false, composer, 0)
      composer.D(-1323940314)
      val compositeKeyHash = ComposablesKt.a(composer, 0)
      val localMap = composer.s()
      val nodeCompanion = androidx.compose.ui.node.ComposeUiNode.t_2
      val nodeFactory = nodeCompanion.a()
      val skippableContent = LayoutKt.b(boxModifier)
      if (composer.l() !is y0.d_2) {
        ComposablesKt.c()
      }
      composer.K()
      if (composer.g()) {
        composer.q(nodeFactory)
      } else {
        composer.t()
      }

      val updater = Updater.a(composer)
      Updater.b(updater, measurePolicy, nodeCompanion.c())
      Updater.b(updater, localMap, nodeCompanion.e())
      val setCompositeKeyHash = nodeCompanion.b()
      if (updater.g() || updater.E() != compositeKeyHash) {
        updater.u(compositeKeyHash)
        updater.y(compositeKeyHash, setCompositeKeyHash)
      }

      skippableContent.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
      composer.D(2058660585)
      val boxScope = androidx.compose.foundation.layout.j_2.a
      composer.D(514721029)
      var rememberedOpen = composer.E()
      val composerCompanion = Composer.a
      // Creates the open flag only on first composition (slot still empty); later recompositions
      // reuse the stored state, so the sheet starts closed once and keeps its value.
      if (rememberedOpen == composerCompanion.a()) {
        rememberedOpen = SnapshotStateKt.j(false, null, 2, null)
        composer.u(rememberedOpen)
      }
      val openDelegate = rememberedOpen as MutableState
      composer.T()

      composer.D(514723058)
      var rememberedOpenSheet = composer.E()
      // The open callback is cached in the slot table so the button receives the same instance on
      // every recomposition.
      if (rememberedOpenSheet == composerCompanion.a()) {
        rememberedOpenSheet = ComposableSingletonsTopbarSheetOverlayKtClosure3x1x1x1(openDelegate)
        composer.u(rememberedOpenSheet)
      }
      val onOpenSheet = rememberedOpenSheet as () -> Unit
      composer.T()

      // The button is aligned inside the box scope; the box itself fills the available size.
      val buttonModifier = boxScope.align(modifierCompanion, alignmentCompanion.e())
      v0.q_2.a(onOpenSheet, buttonModifier, false, null, null, null, null, null, null, lambda1, composer,
        805306374, 508)

      // Reading the state here subscribes this scope, so toggling the flag recomposes and passes
      // the new value to the overlay.
      val isOpen = isSheetOpen(openDelegate)
      composer.D(514729683)
      var rememberedCloseSheet = composer.E()
      // Cached like the open callback so the overlay gets a stable close lambda.
      if (rememberedCloseSheet == composerCompanion.a()) {
        rememberedCloseSheet = ComposableSingletonsTopbarSheetOverlayKtClosure3x1x2x1(openDelegate)
        composer.u(rememberedCloseSheet)
      }
      val onCloseSheet = rememberedCloseSheet as () -> Unit
      composer.T()

      TopbarSheetOverlayKt.TopBarSheetOverlay_YicuF2M(
        isOpen,
        onCloseSheet,
        ComposableSingletonsTopbarSheetOverlayKtClosure3x1x3,
        null, 0L, false, true, 0L,
        androidx.compose.runtime.internal.ComposableLambdaKt.b(composer, -565136008, true, { headerComposer: Composer, headerChanged: Int ->
          if ((headerChanged and 11) == 2 && headerComposer.k()) {
            headerComposer.M()
          } else {
            if (ComposerKt.G()) {
              ComposerKt.S(-565136008, headerChanged, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.ComposableSingletons\$TopbarSheetOverlayKt.lambda-3.<anonymous>.<anonymous>.<anonymous> (TopbarSheetOverlay.kt:178)")
            }

            val title = StringResources_androidKt.a(R.string.hotel_search_filters, headerComposer, 6)
            headerComposer.D(-1694449966)
            var rememberedClose = headerComposer.E()
            // The header lambda has its own composer group, so it keeps a separate cached close
            // callback over the same open flag.
            if (rememberedClose == Composer.a.a()) {
              rememberedClose = ComposableSingletonsTopbarSheetOverlayKtClosure3x1x4x1x1(openDelegate)
              headerComposer.u(rememberedClose)
            }
            val onClose = rememberedClose as () -> Unit
            headerComposer.T()
            TitleWithCloseButtonHeaderKt.TitleWithCloseButtonHeader(title, onClose, null, headerComposer, 48, 4)
            if (ComposerKt.G()) {
              ComposerKt.R()
            }
          }
        }),
        lambda2,
        composer, 907542960, 184
      )

      // These group ends must match, in reverse order, the groups started above; a missing or
      // extra one corrupts the composition.
      composer.T()
      composer.w()
      composer.T()
      composer.T()
      if (ComposerKt.G()) {
        ComposerKt.R()
      }
    }
  })

  /**
   * The stored value is read through the state holder, so callers observe recompositions on
   * change.
   */
  private fun isSheetOpen(openDelegate: MutableState): Boolean {
    return openDelegate.getValue() as Boolean
  }

  /**
   * Writing the state triggers recomposition of every scope that read it.
   */
  internal fun setSheetOpen(openDelegate: MutableState, value: Boolean) {
    openDelegate.setValue(value)
  }
}
