package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.foundation.c_2
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.ui.layout.LayoutKt
import hs.i_2
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.TextKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.Dp

/**
 * Sheet body: a padded white box holding a column of title, text, close button and a list.
 */
internal class ComposableSingletonsBottomSheetOverlayKtClosure5x1x3(private val scope: CoroutineScope, private val bottomSheetState: BottomSheetOverlayState) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // No changed parameters and a skippable composer means the previous content is kept as is.
        if (changed and 0xb == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(-1108737684, changed, -1, "com.talterio.android.hktvmall.ui.fragments.common.ComposableSingletons${'$'}BottomSheetOverlayKt.lambda-5.<anonymous>.<anonymous>.<anonymous> (BottomSheetOverlay.kt:200)")
            }
            val modifierCompanion = Modifier.a_5
            // Fills the whole size before the 16dp padding, so the background covers the padded
            // area too.
            val backgroundModifier = c_2.d(SizeKt.f(modifierCompanion, 0.0f, 1, null), Color.White, null, 2, null)
            // The same 16dp value is reused for the gap between title and body text.
            val padding = 16f
            val modifier = PaddingKt.i(backgroundModifier, Dp.s(padding))

            // Each opened group and node here is matched by the closing calls at the end, in
            // reverse order.
            composer.D(733328855)
            val alignment = androidx.compose.ui.Alignment.a
            val measurePolicy = androidx.compose.foundation.layout.BoxKt.g(alignment.o(), false, composer, 0)
            composer.D(-1323940314)

            val composeAnchorParent = ComposablesKt.a(composer, 0)
            val anchorComposition = composer.s()
            val nodeFactory = androidx.compose.ui.node.ComposeUiNode.t_2
            val constructor = nodeFactory.a()
            val carry = LayoutKt.b(modifier)
            // Fails fast if the composer is not building layout nodes.
            if (composer.l() !is y0.d_2<*>) ComposablesKt.c()
            composer.K()
            // Inserts a fresh box node on first composition, otherwise reuses the existing one.
            if (composer.g()) composer.q(constructor) else composer.t()
            val boxComposition = Updater.a(composer)
            Updater.b(boxComposition, measurePolicy, nodeFactory.c())
            Updater.b(boxComposition, anchorComposition, nodeFactory.e())
            val setCompositeKeyHash = nodeFactory.b()
            // Key hash is updated only for new nodes or a changed key, keeping recomposition
            // cheap.
            if (boxComposition.g() || (boxComposition.E() != composeAnchorParent)) {
                boxComposition.u(composeAnchorParent)
                boxComposition.y(composeAnchorParent, setCompositeKeyHash)
            }
            carry.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.D(2058660585)
            val columnModifier = SizeKt.f(modifierCompanion, 0.0f, 1, null)
            val columnAlignment = alignment.g()
            composer.D(-483455358)
            // Column uses top arrangement with horizontal centring from the box's alignment.
            val columnMeasurePolicy = k_2.a(androidx.compose.foundation.layout.d_2.a.h(), columnAlignment, composer, 48)
            composer.D(-1323940314)

            val columnAnchorParent = ComposablesKt.a(composer, 0)
            val columnComposition = composer.s()
            val columnConstructor = nodeFactory.a()
            val columnCarry = LayoutKt.b(columnModifier)
            // Same node checks and reuse as the outer box, now for the column.
            if (composer.l() !is y0.d_2<*>) ComposablesKt.c()
            composer.K()
            if (composer.g()) composer.q(columnConstructor) else composer.t()
            val parentComposition = Updater.a(composer)
            Updater.b(parentComposition, columnMeasurePolicy, nodeFactory.c())
            Updater.b(parentComposition, columnComposition, nodeFactory.e())
            val setColumnCompositeKeyHash = nodeFactory.b()
            if (parentComposition.g() || (parentComposition.E() != columnAnchorParent)) {
                parentComposition.u(columnAnchorParent)
                parentComposition.y(columnAnchorParent, setColumnCompositeKeyHash)
            }
            columnCarry.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.D(2058660585)
            val theme = MaterialTheme.a
            val themeKey = MaterialTheme.b
            TextKt.b("Comment Bottom Sheet", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, theme.c(composer, themeKey).i(), composer, 6, 0, 65534)
            SpacerKt.a(SizeKt.i(modifierCompanion, Dp.s(padding)), composer, 6)
            TextKt.b("This is a sample content for the bottom sheet", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, theme.c(composer, themeKey).a(), composer, 6, 0, 65534)
            SpacerKt.a(SizeKt.i(modifierCompanion, Dp.s(24f)), composer, 6)
            // Close button hides the sheet from a coroutine in the given scope
            v0.q_2.a({ i_2.d(scope, null, null, { bottomSheetState.hide() }, 3, null) }, null, false, null, null, null, null, null, null, ComposableSingletonsBottomSheetOverlay.lambda3, composer, 805306368, 510)
            // List of 100 numbered rows
            d0.a_2.a(SizeKt.f(modifierCompanion, 0.0f, 1, null), null, null, false, null, null, null, false, { lazyListScope: androidx.compose.foundation.lazy.LazyListScope ->
                androidx.compose.foundation.lazy.LazyListScope.g(lazyListScope, 100, null, null, ComposableSingletonsBottomSheetOverlay.lambda4, 6, null)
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

            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
