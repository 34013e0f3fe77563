@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.k_2
import androidx.compose.ui.Modifier
import c0.b_2
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.TextKt
import androidx.compose.material3.MaterialTheme
import v0.p3_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.ui.unit.Dp

object ComposableSingletonsBottomSheetOverlayWithStickyBarKt {
    internal val lambda_1 = ComposableLambdaKt.c(1335030554, false, ComposableSingletonsBottomSheetOverlayWithStickyBarKtClosure)
    internal val lambda_2 = ComposableLambdaKt.c(168886377, false, ComposableSingletonsBottomSheetOverlayWithStickyBarKtClosure2)
    internal val lambda_3 = ComposableLambdaKt.c(929020616, false, ComposableSingletonsBottomSheetOverlayWithStickyBarKtClosure3)
    internal val lambda_4 = ComposableLambdaKt.c(999046331, false, ComposableSingletonsBottomSheetOverlayWithStickyBarKtClosure4)
    internal val lambda_5 = ComposableLambdaKt.c(-1893162066, false, ComposableSingletonsBottomSheetOverlayWithStickyBarKtClosure5)

    /**
     * A sample screen with a button that opens the sheet, three lines of state text, and the sheet
     * itself, which is shown only while the remembered flag is true.
     */
    internal val lambda_6 = ComposableLambdaKt.c(-344594130, false, { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(
                    -344594130, changed, -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.ComposableSingletons\$BottomSheetOverlayWithStickyBarKt.lambda-6.<anonymous> (BottomSheetOverlayWithStickyBar.kt:194)"
                )
            }
            val modifierCompanion = Modifier.a_5
            val boxModifier = SizeKt.f(modifierCompanion, 0.0f, 1, null)
            // Box layout node
            composer.D(733328855)
            val alignmentCompanion = androidx.compose.ui.Alignment.a
            val boxMeasurePolicy = androidx.compose.foundation.layout.BoxKt.g(alignmentCompanion.o(), false, composer, 0)
            composer.D(-1323940314)
            val boxKeyHash = ComposablesKt.a(composer, 0)
            val boxLocals = composer.s()
            val nodeCompanion = androidx.compose.ui.node.ComposeUiNode.t_2
            val boxFactory = nodeCompanion.a()
            val boxContent = LayoutKt.b(boxModifier)
            // Layout nodes can only be emitted under the applier type checked here; any other
            // applier fails at once, before a node is inserted.
            if (composer.l() !is y0.d_2<*>) {
                ComposablesKt.c()
            }
            composer.K()
            // While inserting, a new node is created from the factory; on recomposition the
            // existing node is reused.
            if (composer.g()) {
                composer.q(boxFactory)
            } else {
                composer.t()
            }
            val boxUpdater = Updater.a(composer)
            Updater.b(boxUpdater, boxMeasurePolicy, nodeCompanion.c())
            Updater.b(boxUpdater, boxLocals, nodeCompanion.e())
            val setBoxKeyHash = nodeCompanion.b()
            // The compound key hash is written only on first insert or when it differs, so
            // unchanged nodes are not updated again.
            if (boxUpdater.g() || boxUpdater.E() != boxKeyHash) {
                boxUpdater.u(boxKeyHash)
                boxUpdater.y(boxKeyHash, setBoxKeyHash)
            }
            boxContent.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.D(2058660585)
            val boxScope: b_2 = androidx.compose.foundation.layout.j_2.a
            // Remembered flag telling whether the sheet is open
            composer.D(-2073126261)
            // A value equal to the composer's empty marker means nothing is remembered yet, so the
            // flag starts as false and is stored once; later recompositions read back the same
            // state.
            var openValue: Any? = composer.E()
            val composerCompanion = Composer.a
            if (openValue == composerCompanion.a()) {
                openValue = SnapshotStateKt.j(false, null, 2, null)
                composer.u(openValue)
            }
            val openState = openValue as MutableState<Boolean>
            composer.T()
            // The sheet state is remembered inside the call, so the text lines below and the open
            // sheet both read the same instance.
            val sheetState = rememberBottomSheetWithStickyBarState(null, 0.0f, false, composer, 0, 7)
            // Coroutine scope bound to the composition
            composer.D(773894976)
            composer.D(-492369756)
            // The scope is created once and kept in a holder, so it stays tied to this composition
            // and not to one recomposition.
            var scopeValue: Any? = composer.E()
            if (scopeValue == composerCompanion.a()) {
                val createdScope = androidx.compose.runtime.EffectsKt.j(nr.h_2.a, composer)
                val scopeHolder = y0.x_2(createdScope)
                composer.u(scopeHolder)
                scopeValue = scopeHolder
            }
            composer.T()
            val scope = (scopeValue as y0.x_2).a()
            composer.T()
            val columnModifier = boxScope.align(modifierCompanion, alignmentCompanion.e())
            // Column layout node
            composer.D(-483455358)
            val columnMeasurePolicy = k_2.a(androidx.compose.foundation.layout.d_2.a.h(), alignmentCompanion.k(), composer, 0)
            composer.D(-1323940314)
            val columnKeyHash = ComposablesKt.a(composer, 0)
            val columnLocals = composer.s()
            val columnFactory = nodeCompanion.a()
            val columnContent = LayoutKt.b(columnModifier)
            if (composer.l() !is y0.d_2<*>) {
                ComposablesKt.c()
            }
            composer.K()
            if (composer.g()) {
                composer.q(columnFactory)
            } else {
                composer.t()
            }
            val columnUpdater = Updater.a(composer)
            Updater.b(columnUpdater, columnMeasurePolicy, nodeCompanion.c())
            Updater.b(columnUpdater, columnLocals, nodeCompanion.e())
            val setColumnKeyHash = nodeCompanion.b()
            if (columnUpdater.g() || columnUpdater.E() != columnKeyHash) {
                columnUpdater.u(columnKeyHash)
                columnUpdater.y(columnKeyHash, setColumnKeyHash)
            }
            columnContent.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.D(2058660585)
            composer.D(-1223104169)
            var openClickValue: Any? = composer.E()
            if (openClickValue == composerCompanion.a()) {
                // The click handler captures the remembered flag and is stored once, so the button
                // keeps the same lambda instance on every recomposition.
                openClickValue = ComposableSingletonsBottomSheetOverlayWithStickyBarKtClosure6x1x1x1x1(openState)
                composer.u(openClickValue)
            }
            val onOpenClick = openClickValue as () -> Unit
            composer.T()
            // The flag value 805306374 marks the content slot lambda_1 as stable for the button.
            v0.q_2.a(onOpenClick, null, false, null, null, null, null, null, null, lambda_1, composer, 805306374, 510)
            TextKt.b(
                "open = " + openState.value, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 0, 0, 131070
            )
            TextKt.b(
                "currentValue = " + sheetState.currentValue, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 0, 0, 131070
            )
            TextKt.b(
                "targetValue = " + sheetState.targetValue, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 0, 0, 131070
            )
            composer.T()
            // Ends the Column node; the group ends that follow close the Column and the
            // composition groups opened around it.
            composer.w()
            composer.T()
            composer.T()
            // The group around the conditional keeps the slot layout the same whether or not the
            // sheet is shown.
            composer.D(-2073103564)
            if (openState.value) {
                composer.D(-2073102119)
                var dismissValue: Any? = composer.E()
                if (dismissValue == composerCompanion.a()) {
                    // Dismissing the sheet clears the same remembered flag, which removes the
                    // sheet on the next recomposition.
                    dismissValue = ComposableSingletonsBottomSheetOverlayWithStickyBarKtClosure6x1x2x1(openState)
                    composer.u(dismissValue)
                }
                val onDismiss = dismissValue as () -> Unit
                composer.T()
                // The last argument 2 marks the second parameter as defaulted, so 0L is replaced
                // by the sheet's own default value.
                BottomSheetOverlayWithStickyBar_OadGlvw(
                    sheetState, 0L, onDismiss, lambda_2, lambda_3,
                    ComposableLambdaKt.b(composer, 1689154855, true, { sheetComposer: Composer, sheetChanged: Int ->
                        if ((sheetChanged and 0xb) == 2 && sheetComposer.k()) {
                            sheetComposer.M()
                        } else {
                            if (ComposerKt.G()) {
                                ComposerKt.S(
                                    1689154855, sheetChanged, -1,
                                    "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.ComposableSingletons\$BottomSheetOverlayWithStickyBarKt.lambda-6.<anonymous>.<anonymous>.<anonymous> (BottomSheetOverlayWithStickyBar.kt:250)"
                                )
                            }
                            val sheetModifierCompanion = Modifier.a_5
                            // Full width with a white background; the padding is applied after the
                            // background so the background also covers the padded area.
                            val sheetBackground = androidx.compose.foundation.c_2.d(
                                SizeKt.f(sheetModifierCompanion, 0.0f, 1, null), Color.White, null, 2, null
                            )
                            // The 16 dp value is used both for the padding and for the gap below
                            // the title.
                            val spacing = 16f
                            val sheetBoxModifier = androidx.compose.foundation.layout.PaddingKt.i(sheetBackground, Dp.s(spacing))
                            // Box layout node
                            sheetComposer.D(733328855)
                            val sheetAlignmentCompanion = androidx.compose.ui.Alignment.a
                            val sheetBoxMeasurePolicy = androidx.compose.foundation.layout.BoxKt.g(
                                sheetAlignmentCompanion.o(), false, sheetComposer, 0
                            )
                            sheetComposer.D(-1323940314)
                            val sheetBoxKeyHash = ComposablesKt.a(sheetComposer, 0)
                            val sheetBoxLocals = sheetComposer.s()
                            val sheetNodeCompanion = androidx.compose.ui.node.ComposeUiNode.t_2
                            val sheetBoxFactory = sheetNodeCompanion.a()
                            val sheetBoxContent = LayoutKt.b(sheetBoxModifier)
                            if (sheetComposer.l() !is y0.d_2<*>) {
                                ComposablesKt.c()
                            }
                            sheetComposer.K()
                            if (sheetComposer.g()) {
                                sheetComposer.q(sheetBoxFactory)
                            } else {
                                sheetComposer.t()
                            }
                            val sheetBoxUpdater = Updater.a(sheetComposer)
                            Updater.b(sheetBoxUpdater, sheetBoxMeasurePolicy, sheetNodeCompanion.c())
                            Updater.b(sheetBoxUpdater, sheetBoxLocals, sheetNodeCompanion.e())
                            val setSheetBoxKeyHash = sheetNodeCompanion.b()
                            if (sheetBoxUpdater.g() || sheetBoxUpdater.E() != sheetBoxKeyHash) {
                                sheetBoxUpdater.u(sheetBoxKeyHash)
                                sheetBoxUpdater.y(sheetBoxKeyHash, setSheetBoxKeyHash)
                            }
                            sheetBoxContent.invoke(SkippableUpdater.a(SkippableUpdater.b(sheetComposer)), sheetComposer, 0)
                            sheetComposer.D(2058660585)
                            val sheetColumnModifier = SizeKt.h(sheetModifierCompanion, 0.0f, 1, null)
                            val sheetHorizontalAlignment = sheetAlignmentCompanion.g()
                            // Column layout node
                            sheetComposer.D(-483455358)
                            val sheetColumnMeasurePolicy = k_2.a(
                                androidx.compose.foundation.layout.d_2.a.h(), sheetHorizontalAlignment, sheetComposer, 48
                            )
                            sheetComposer.D(-1323940314)
                            val sheetColumnKeyHash = ComposablesKt.a(sheetComposer, 0)
                            val sheetColumnLocals = sheetComposer.s()
                            val sheetColumnFactory = sheetNodeCompanion.a()
                            val sheetColumnContent = LayoutKt.b(sheetColumnModifier)
                            if (sheetComposer.l() !is y0.d_2<*>) {
                                ComposablesKt.c()
                            }
                            sheetComposer.K()
                            if (sheetComposer.g()) {
                                sheetComposer.q(sheetColumnFactory)
                            } else {
                                sheetComposer.t()
                            }
                            val sheetColumnUpdater = Updater.a(sheetComposer)
                            Updater.b(sheetColumnUpdater, sheetColumnMeasurePolicy, sheetNodeCompanion.c())
                            Updater.b(sheetColumnUpdater, sheetColumnLocals, sheetNodeCompanion.e())
                            val setSheetColumnKeyHash = sheetNodeCompanion.b()
                            if (sheetColumnUpdater.g() || sheetColumnUpdater.E() != sheetColumnKeyHash) {
                                sheetColumnUpdater.u(sheetColumnKeyHash)
                                sheetColumnUpdater.y(sheetColumnKeyHash, setSheetColumnKeyHash)
                            }
                            sheetColumnContent.invoke(SkippableUpdater.a(SkippableUpdater.b(sheetComposer)), sheetComposer, 0)
                            sheetComposer.D(2058660585)
                            val theme = MaterialTheme.a
                            val themeStable = MaterialTheme.b
                            TextKt.b(
                                "Comment Bottom Sheet", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                theme.c(sheetComposer, themeStable).i(), sheetComposer, 6, 0, 65534
                            )
                            androidx.compose.foundation.layout.SpacerKt.a(SizeKt.i(sheetModifierCompanion, Dp.s(spacing)), sheetComposer, 6)
                            TextKt.b(
                                "This is a sample content for the bottom sheet", null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                                0, false, 0, 0, null, theme.c(sheetComposer, themeStable).a(), sheetComposer, 6, 0, 65534
                            )
                            androidx.compose.foundation.layout.SpacerKt.a(SizeKt.i(sheetModifierCompanion, Dp.s(24f)), sheetComposer, 6)
                            // The button captures the composition scope and the sheet state, so
                            // its action can run sheet changes from a coroutine that ends with
                            // this composition.
                            v0.q_2.a(
                                ComposableSingletonsBottomSheetOverlayWithStickyBarKtClosure6x1x3x1x1x1(scope, sheetState), null, false,
                                null, null, null, null, null, null,
                                lambda_4,
                                sheetComposer, 805306368, 510
                            )
                            // Full width list with its items supplied by a singleton closure;
                            // 100663302 marks the modifier and the content lambda as static.
                            d0.a_2.a(
                                SizeKt.f(sheetModifierCompanion, 0.0f, 1, null), null, null, false, null, null, null, false,
                                ComposableSingletonsBottomSheetOverlayWithStickyBarKtClosure6x1x3x1x1x2, sheetComposer, 100663302, 254
                            )
                            sheetComposer.T()
                            sheetComposer.w()
                            sheetComposer.T()
                            sheetComposer.T()
                            // Closes, in reverse order, the groups of the Column and then the Box,
                            // the same as for the outer layout.
                            sheetComposer.T()
                            sheetComposer.w()
                            sheetComposer.T()
                            sheetComposer.T()
                            if (ComposerKt.G()) {
                                ComposerKt.R()
                            }
                        }
                    }),
                    composer, 224648, 2
                )
            }
            composer.T()
            composer.T()
            composer.w()
            composer.T()
            composer.T()
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    internal val lambda_7 = ComposableLambdaKt.c(-219849175, false, { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(
                    -219849175, changed, -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.ComposableSingletons\$BottomSheetOverlayWithStickyBarKt.lambda-7.<anonymous> (BottomSheetOverlayWithStickyBar.kt:193)"
                )
            }
            // Fills the screen and hosts lambda_6 as its content; 12582918 marks the modifier and
            // the content as static.
            p3_2.a(
                SizeKt.f(Modifier.a_5, 0.0f, 1, null), null, 0L, 0L, 0.0f, 0.0f, null,
                lambda_6,
                composer, 12582918, 126
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })
}
