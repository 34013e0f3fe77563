package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.layout.e0_2
import androidx.compose.foundation.layout.h_2
import androidx.compose.ui.d_2
import c2.v_2
import com.talterio.android.hktvmall.R
import h2.i_2
import y0.f1_2
import y0.g_2
import y0.i2_2
import y0.j_2
import y0.m3_2
import y0.m_2
import y0.x2_2

/**
 * Composable lambdas shared by the top bar sheet overlay.
 */
object TopbarSheetOverlaySingletons {
  internal val lambda1: (Any?, j_2, Int) -> Any? =
    g1.c_2.c(1944891460, false, ComposableSingletonsTopbarSheetOverlayKtClosure)

  internal val lambda2: (Any?, j_2, Int) -> Any? =
    g1.c_2.c(155502665, false, ComposableSingletonsTopbarSheetOverlayKtClosure2)

  // Full-size box with a button that opens the sheet overlay.
  internal val lambda3: (j_2, Int) -> Any? = g1.c_2.c(134991822, false, { composer: j_2, changed: Int ->
    if ((changed and 11) == 2 && composer.k()) {
      composer.M()
    } else {
      if (m_2.G()) {
        m_2.S(134991822, changed, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.ComposableSingletons\$TopbarSheetOverlayKt.lambda-3.<anonymous> (TopbarSheetOverlay.kt:167)")
      }

      val modifierCompanion = d_2.a_5
      val boxModifier = e0_2.f(modifierCompanion, 0.0f, 1, null)
      composer.D(733328855)
      val alignmentCompanion = k1.c_2.a
      val measurePolicy = h_2.g(alignmentCompanion.o(), false, composer, 0)
      composer.D(-1323940314)
      val compositeKeyHash = g_2.a(composer, 0)
      val localMap = composer.s()
      val nodeCompanion = e2.g_2.t_2
      val nodeFactory = nodeCompanion.a()
      val skippableContent = v_2.b(boxModifier)
      if (composer.l() !is y0.d_2) {
        g_2.c()
      }
      composer.K()
      if (composer.g()) {
        composer.q(nodeFactory)
      } else {
        composer.t()
      }

      val updater = m3_2.a(composer)
      m3_2.b(updater, measurePolicy, nodeCompanion.c())
      m3_2.b(updater, localMap, nodeCompanion.e())
      val setCompositeKeyHash = nodeCompanion.b()
      if (updater.g() || updater.E() != compositeKeyHash) {
        updater.u(compositeKeyHash)
        updater.y(compositeKeyHash, setCompositeKeyHash)
      }

      skippableContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
      composer.D(2058660585)
      val boxScope = androidx.compose.foundation.layout.j_2.a
      composer.D(514721029)
      var rememberedOpen = composer.E()
      val composerCompanion = j_2.a
      // Creates the open flag only on first composition (slot still empty); later recompositions
      // reuse the stored state, so the sheet starts closed once and keeps its value.
      if (rememberedOpen == composerCompanion.a()) {
        rememberedOpen = x2_2.j(false, null, 2, null)
        composer.u(rememberedOpen)
      }
      val openDelegate = rememberedOpen as f1_2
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
        g1.c_2.b(composer, -565136008, true, { headerComposer: j_2, headerChanged: Int ->
          if ((headerChanged and 11) == 2 && headerComposer.k()) {
            headerComposer.M()
          } else {
            if (m_2.G()) {
              m_2.S(-565136008, headerChanged, -1, "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.ComposableSingletons\$TopbarSheetOverlayKt.lambda-3.<anonymous>.<anonymous>.<anonymous> (TopbarSheetOverlay.kt:178)")
            }

            val title = i_2.a(R.string.hotel_search_filters, headerComposer, 6)
            headerComposer.D(-1694449966)
            var rememberedClose = headerComposer.E()
            // The header lambda has its own composer group, so it keeps a separate cached close
            // callback over the same open flag.
            if (rememberedClose == j_2.a.a()) {
              rememberedClose = ComposableSingletonsTopbarSheetOverlayKtClosure3x1x4x1x1(openDelegate)
              headerComposer.u(rememberedClose)
            }
            val onClose = rememberedClose as () -> Unit
            headerComposer.T()
            TitleWithCloseButtonHeaderKt.TitleWithCloseButtonHeader(title, onClose, null, headerComposer, 48, 4)
            if (m_2.G()) {
              m_2.R()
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
      if (m_2.G()) {
        m_2.R()
      }
    }
  })

  /**
   * The stored value is read through the state holder, so callers observe recompositions on
   * change.
   */
  private fun isSheetOpen(openDelegate: f1_2): Boolean {
    return openDelegate.getValue() as Boolean
  }

  /**
   * Writing the state triggers recomposition of every scope that read it.
   */
  internal fun setSheetOpen(openDelegate: f1_2, value: Boolean) {
    openDelegate.setValue(value)
  }
}
