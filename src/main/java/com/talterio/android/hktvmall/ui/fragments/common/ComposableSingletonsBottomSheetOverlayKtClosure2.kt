package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.Dp

/**
 * Draws the sheet's drag handle as a fixed, stateless piece of content.
 */
internal object ComposableSingletonsBottomSheetOverlayKtClosure2 : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Mask 0xb with value 2 means no parameter changed, so the previous output is reused when
        // skipping is allowed.
        if (changed and 0xb == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(-572823634, changed, -1, "com.talterio.android.hktvmall.ui.fragments.common.ComposableSingletons${'$'}BottomSheetOverlayKt.lambda-2.<anonymous> (BottomSheetOverlay.kt:179)")
            }
            val modifierCompanion = Modifier.a_5
            // Full width, 24dp tall, with 8dp vertical padding around the handle.
            val boxModifier = PaddingKt.k(SizeKt.i(SizeKt.h(modifierCompanion, 0.0f, 1, null), Dp.s(24f)), 0.0f, Dp.s(8f), 1, null)
            val alignment = Alignment.a.e()
            // Group keys opened here must be closed in reverse order by the end calls below, or
            // the slot table falls out of step.
            composer.D(733328855)
            val measurePolicy = androidx.compose.foundation.layout.BoxKt.g(alignment, false, composer, 6)
            composer.D(-1323940314)

            val composeAnchorParent = ComposablesKt.a(composer, 0)
            val anchorComposition = composer.s()
            val nodeFactory = androidx.compose.ui.node.ComposeUiNode.t_2
            val constructor = nodeFactory.a()
            val carry = LayoutKt.b(boxModifier)
            // Layout nodes can only be emitted into a node applier; anything else fails here.
            if (composer.l() !is y0.d_2<*>) ComposablesKt.c()
            composer.K()
            // Creates the node on first composition and reuses the existing one on recomposition.
            if (composer.g()) composer.q(constructor) else composer.t()
            val parentComposition = Updater.a(composer)
            Updater.b(parentComposition, measurePolicy, nodeFactory.c())
            Updater.b(parentComposition, anchorComposition, nodeFactory.e())
            val setCompositeKeyHash = nodeFactory.b()
            // The composite key hash is rewritten only for a new node or when the key moved,
            // avoiding needless updates.
            if (parentComposition.g() || (parentComposition.E() != composeAnchorParent)) {
                parentComposition.u(composeAnchorParent)
                parentComposition.y(composeAnchorParent, setCompositeKeyHash)
            }
            carry.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.D(2058660585)
            // Small rounded drag handle centered at the top of the sheet
            val handleModifier = androidx.compose.foundation.c_2.c(SizeKt.i(SizeKt.t(modifierCompanion, Dp.s(40f)), Dp.s(4f)), Color.v(MaterialTheme.a.a(composer, MaterialTheme.b).A(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null), androidx.compose.foundation.shape.RoundedCornerShapeKt.e(Dp.s(2f)))
            androidx.compose.foundation.layout.BoxKt.a(handleModifier, composer, 0)
            composer.T()
            composer.w()
            composer.T()
            composer.T()
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
