package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.foundation.layout.e0_2
import androidx.compose.foundation.layout.x_2
import androidx.compose.ui.d_2
import c2.v_2
import k1.c_2
import q1.f0_2
import v0.p1_2
import y0.g_2
import y0.i2_2
import y0.j_2
import y0.m3_2
import y0.m_2
import y2.h_2

/**
 * Draws the sheet's drag handle as a fixed, stateless piece of content.
 */
internal object ComposableSingletonsBottomSheetOverlayKtClosure2 : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        // Mask 0xb with value 2 means no parameter changed, so the previous output is reused when
        // skipping is allowed.
        if (changed and 0xb == 2 && composer.k()) {
            composer.M()
        } else {
            if (m_2.G()) {
                m_2.S(-572823634, changed, -1, "com.talterio.android.hktvmall.ui.fragments.common.ComposableSingletons${'$'}BottomSheetOverlayKt.lambda-2.<anonymous> (BottomSheetOverlay.kt:179)")
            }
            val modifierCompanion = d_2.a_5
            // Full width, 24dp tall, with 8dp vertical padding around the handle.
            val boxModifier = x_2.k(e0_2.i(e0_2.h(modifierCompanion, 0.0f, 1, null), h_2.s(24f)), 0.0f, h_2.s(8f), 1, null)
            val alignment = c_2.a.e()
            // Group keys opened here must be closed in reverse order by the end calls below, or
            // the slot table falls out of step.
            composer.D(733328855)
            val measurePolicy = androidx.compose.foundation.layout.h_2.g(alignment, false, composer, 6)
            composer.D(-1323940314)

            val composeAnchorParent = g_2.a(composer, 0)
            val anchorComposition = composer.s()
            val nodeFactory = e2.g_2.t_2
            val constructor = nodeFactory.a()
            val carry = v_2.b(boxModifier)
            // Layout nodes can only be emitted into a node applier; anything else fails here.
            if (composer.l() !is y0.d_2<*>) g_2.c()
            composer.K()
            // Creates the node on first composition and reuses the existing one on recomposition.
            if (composer.g()) composer.q(constructor) else composer.t()
            val parentComposition = m3_2.a(composer)
            m3_2.b(parentComposition, measurePolicy, nodeFactory.c())
            m3_2.b(parentComposition, anchorComposition, nodeFactory.e())
            val setCompositeKeyHash = nodeFactory.b()
            // The composite key hash is rewritten only for a new node or when the key moved,
            // avoiding needless updates.
            if (parentComposition.g() || (parentComposition.E() != composeAnchorParent)) {
                parentComposition.u(composeAnchorParent)
                parentComposition.y(composeAnchorParent, setCompositeKeyHash)
            }
            carry.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
            composer.D(2058660585)
            // Small rounded drag handle centered at the top of the sheet
            val handleModifier = androidx.compose.foundation.c_2.c(e0_2.i(e0_2.t(modifierCompanion, h_2.s(40f)), h_2.s(4f)), f0_2.v(p1_2.a.a(composer, p1_2.b).A(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null), j0.g_2.e(h_2.s(2f)))
            androidx.compose.foundation.layout.h_2.a(handleModifier, composer, 0)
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
