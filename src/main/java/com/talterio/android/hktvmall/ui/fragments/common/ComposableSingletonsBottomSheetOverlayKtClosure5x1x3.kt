package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.foundation.c_2
import androidx.compose.foundation.layout.e0_2
import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.layout.x_2
import androidx.compose.ui.d_2
import c0.h0_2
import c2.v_2
import hs.i_2
import hs.m0_2
import q1.f0_2
import v0.e4_2
import v0.p1_2
import y0.g_2
import y0.i2_2
import y0.j_2
import y0.m3_2
import y0.m_2
import y2.h_2

/**
 * Sheet body: a padded white box holding a column of title, text, close button and a list.
 */
internal class ComposableSingletonsBottomSheetOverlayKtClosure5x1x3(private val scope: m0_2, private val bottomSheetState: BottomSheetOverlayState) : (j_2, Int) -> Unit {

    override fun invoke(composer: j_2, changed: Int) {
        // No changed parameters and a skippable composer means the previous content is kept as is.
        if (changed and 0xb == 2 && composer.k()) {
            composer.M()
        } else {
            if (m_2.G()) {
                m_2.S(-1108737684, changed, -1, "com.talterio.android.hktvmall.ui.fragments.common.ComposableSingletons${'$'}BottomSheetOverlayKt.lambda-5.<anonymous>.<anonymous>.<anonymous> (BottomSheetOverlay.kt:200)")
            }
            val modifierCompanion = d_2.a_5
            // Fills the whole size before the 16dp padding, so the background covers the padded
            // area too.
            val backgroundModifier = c_2.d(e0_2.f(modifierCompanion, 0.0f, 1, null), f0_2.b.l(), null, 2, null)
            // The same 16dp value is reused for the gap between title and body text.
            val padding = 16f
            val modifier = x_2.i(backgroundModifier, h_2.s(padding))

            // Each opened group and node here is matched by the closing calls at the end, in
            // reverse order.
            composer.D(733328855)
            val alignment = k1.c_2.a
            val measurePolicy = androidx.compose.foundation.layout.h_2.g(alignment.o(), false, composer, 0)
            composer.D(-1323940314)

            val composeAnchorParent = g_2.a(composer, 0)
            val anchorComposition = composer.s()
            val nodeFactory = e2.g_2.t_2
            val constructor = nodeFactory.a()
            val carry = v_2.b(modifier)
            // Fails fast if the composer is not building layout nodes.
            if (composer.l() !is y0.d_2<*>) g_2.c()
            composer.K()
            // Inserts a fresh box node on first composition, otherwise reuses the existing one.
            if (composer.g()) composer.q(constructor) else composer.t()
            val boxComposition = m3_2.a(composer)
            m3_2.b(boxComposition, measurePolicy, nodeFactory.c())
            m3_2.b(boxComposition, anchorComposition, nodeFactory.e())
            val setCompositeKeyHash = nodeFactory.b()
            // Key hash is updated only for new nodes or a changed key, keeping recomposition
            // cheap.
            if (boxComposition.g() || (boxComposition.E() != composeAnchorParent)) {
                boxComposition.u(composeAnchorParent)
                boxComposition.y(composeAnchorParent, setCompositeKeyHash)
            }
            carry.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
            composer.D(2058660585)
            val columnModifier = e0_2.f(modifierCompanion, 0.0f, 1, null)
            val columnAlignment = alignment.g()
            composer.D(-483455358)
            // Column uses top arrangement with horizontal centring from the box's alignment.
            val columnMeasurePolicy = k_2.a(androidx.compose.foundation.layout.d_2.a.h(), columnAlignment, composer, 48)
            composer.D(-1323940314)

            val columnAnchorParent = g_2.a(composer, 0)
            val columnComposition = composer.s()
            val columnConstructor = nodeFactory.a()
            val columnCarry = v_2.b(columnModifier)
            // Same node checks and reuse as the outer box, now for the column.
            if (composer.l() !is y0.d_2<*>) g_2.c()
            composer.K()
            if (composer.g()) composer.q(columnConstructor) else composer.t()
            val parentComposition = m3_2.a(composer)
            m3_2.b(parentComposition, columnMeasurePolicy, nodeFactory.c())
            m3_2.b(parentComposition, columnComposition, nodeFactory.e())
            val setColumnCompositeKeyHash = nodeFactory.b()
            if (parentComposition.g() || (parentComposition.E() != columnAnchorParent)) {
                parentComposition.u(columnAnchorParent)
                parentComposition.y(columnAnchorParent, setColumnCompositeKeyHash)
            }
            columnCarry.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
            composer.D(2058660585)
            val theme = p1_2.a
            val themeKey = p1_2.b
            e4_2.b("Comment Bottom Sheet", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, theme.c(composer, themeKey).i(), composer, 6, 0, 65534)
            h0_2.a(e0_2.i(modifierCompanion, h_2.s(padding)), composer, 6)
            e4_2.b("This is a sample content for the bottom sheet", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, theme.c(composer, themeKey).a(), composer, 6, 0, 65534)
            h0_2.a(e0_2.i(modifierCompanion, h_2.s(24f)), composer, 6)
            // Close button hides the sheet from a coroutine in the given scope
            v0.q_2.a({ i_2.d(scope, null, null, { bottomSheetState.hide() }, 3, null) }, null, false, null, null, null, null, null, null, ComposableSingletonsBottomSheetOverlay.lambda3, composer, 805306368, 510)
            // List of 100 numbered rows
            d0.a_2.a(e0_2.f(modifierCompanion, 0.0f, 1, null), null, null, false, null, null, null, false, { lazyListScope: d0.v_2 ->
                d0.v_2.g(lazyListScope, 100, null, null, ComposableSingletonsBottomSheetOverlay.lambda4, 6, null)
            }, composer, 100663302, 254)
            // Closes the column's groups and node first, then the box's, mirroring the order they
            // were opened.
            composer.T()
            composer.w()
            composer.T()
            composer.T()
            composer.T()
            composer.w()
            composer.T()
            composer.T()

            if (m_2.G()) {
                m_2.R()
            }
        }
    }
}
