package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import nr.EmptyCoroutineContext
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.unit.Dp

object ComposableSingletons {
    object PostCommentBottomSheetLikeLayoutKt {

        internal var lambda_1: Function3<*, *, *, *> = ComposableLambdaKt.c(
            -1910754720,
            false,
            ComposableSingletonsPostCommentBottomSheetLikeLayoutKtClosure)

        internal var lambda_2: Function2<*, *, *> = ComposableLambdaKt.c(
            466798022,
            false,
            ComposableSingletonsPostCommentBottomSheetLikeLayoutKtClosure2)

        internal var lambda_3: Function2<*, *, *> = ComposableLambdaKt.c(
            -5199387,
            false,
            ComposableSingletonsPostCommentBottomSheetLikeLayoutKtClosure3)

        internal var lambda_4: Function3<*, *, *, *> = ComposableLambdaKt.c(
            2138362520,
            false,
            ComposableSingletonsPostCommentBottomSheetLikeLayoutKtClosure4)

        internal var lambda_5: Function4<*, *, *, *, *> = ComposableLambdaKt.c(
            877142091,
            false,
            ComposableSingletonsPostCommentBottomSheetLikeLayoutKtClosure5)
        internal var lambda_6: Function2<*, *, *> = ComposableLambdaKt.c(854682828, false) { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 0x2 && composer.k()) {
                composer.M()
            } else {
                // Trace markers are only emitted while composition tracing is enabled, and each
                // ComposerKt.S call here is paired with the ComposerKt.R call at the end of the
                // same branch.
                if (ComposerKt.G()) {
                    ComposerKt.S(
                        854682828,
                        changed,
                        -1,
                        "com.talterio.android.hktvmall.ui.fragments.post.ComposableSingletons\$PostCommentBottomSheetLikeLayoutKt.lambda-6.<anonymous> (PostCommentBottomSheetLikeLayout.kt:186)",
                    )
                }
                val modifier = Modifier
                // The outer Box fills the maximum size, so the column aligned inside it and the
                // sheet drawn over it share the whole surface area.
                val boxModifier = SizeKt.f(modifier, 0f, 1, null)
                composer.D(733328855)
                val alignment = Alignment
                val boxMeasurePolicy = BoxKt.g(alignment.o(), false, composer, 0)
                composer.D(-1323940314)
                val boxKeyHash = ComposablesKt.a(composer, 0)
                val boxLocals = composer.s()
                val uiNode = ComposeUiNode
                val boxFactory = uiNode.a()
                val boxContent = LayoutKt.b(boxModifier)
                // A layout node can only be emitted through an Applier; any other composer setup
                // fails here before the node is created.
                if (composer.l() !is Applier<*>) {
                    ComposablesKt.c()
                }
                composer.K()
                // A new node is created only while the composer is inserting; on recomposition the
                // existing node is reused and only updated.
                if (composer.g()) {
                    composer.q(boxFactory)
                } else {
                    composer.t()
                }
                val boxUpdater = Updater.a(composer)
                Updater.b(boxUpdater, boxMeasurePolicy, uiNode.c())
                Updater.b(boxUpdater, boxLocals, uiNode.e())
                val boxSetKeyHash = uiNode.b()
                // The composite key hash is written only on first insertion or when it differs
                // from the stored one, so unchanged recompositions skip the write.
                if (boxUpdater.g() || boxUpdater.E() != boxKeyHash) {
                    boxUpdater.u(boxKeyHash)
                    boxUpdater.y(boxKeyHash, boxSetKeyHash)
                }
                boxContent.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
                composer.D(2058660585)
                val boxScope: BoxScope = BoxScopeInstance

                // Remembered "sheet open" flag
                composer.D(165458707)
                // The flag is stored in the slot table the first time only, so it survives
                // recomposition and starts as false (sheet closed).
                var openSlot = composer.E()
                val composerCompanion = Composer
                if (openSlot == composerCompanion.a()) {
                    openSlot = SnapshotStateKt.j(false, null, 2, null)
                    composer.u(openSlot)
                }
                val open = openSlot as MutableState<Boolean>
                composer.T()
                // The sheet state is remembered with its default arguments (the 7 mask marks all
                // three leading parameters as defaulted), so it keeps its position across
                // recompositions.
                val bottomSheetState = rememberPostCommentBottomSheetState(null, 0f, false, composer, 0, 7)

                // Remembered coroutine scope
                composer.D(773894976)
                composer.D(-492369756)
                // The coroutine scope is created once and wrapped in a canceller, so it is
                // cancelled when this composition leaves and work launched from the sheet's button
                // does not outlive the screen.
                var scopeSlot = composer.E()
                if (scopeSlot == composerCompanion.a()) {
                    val createdScope = EffectsKt.j(EmptyCoroutineContext, composer)
                    val canceller = CompositionScopedCoroutineScopeCanceller(createdScope)
                    composer.u(canceller)
                    scopeSlot = canceller
                }
                composer.T()
                // The scope used by the hide button is read back from the stored canceller rather
                // than created again on each recomposition.
                val scope = (scopeSlot as CompositionScopedCoroutineScopeCanceller).a()
                composer.T()

                // The debug column sits at one alignment of the full-size box, apart from where
                // the sheet is placed.
                val columnModifier = boxScope.align(modifier, alignment.e())
                composer.D(-483455358)
                val columnMeasurePolicy = ColumnKt.a(Arrangement.h(), alignment.k(), composer, 0)
                composer.D(-1323940314)
                val columnKeyHash = ComposablesKt.a(composer, 0)
                val columnLocals = composer.s()
                val columnFactory = uiNode.a()
                val columnContent = LayoutKt.b(columnModifier)
                if (composer.l() !is Applier<*>) {
                    ComposablesKt.c()
                }
                composer.K()
                if (composer.g()) {
                    composer.q(columnFactory)
                } else {
                    composer.t()
                }
                val columnUpdater = Updater.a(composer)
                Updater.b(columnUpdater, columnMeasurePolicy, uiNode.c())
                Updater.b(columnUpdater, columnLocals, uiNode.e())
                val columnSetKeyHash = uiNode.b()
                if (columnUpdater.g() || columnUpdater.E() != columnKeyHash) {
                    columnUpdater.u(columnKeyHash)
                    columnUpdater.y(columnKeyHash, columnSetKeyHash)
                }
                columnContent.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
                composer.D(2058660585)
                composer.D(866506143)
                // The open-click handler captures the same remembered flag and is cached once, so
                // the Button sees a stable lambda and can skip recomposition.
                var openClickSlot = composer.E()
                if (openClickSlot == composerCompanion.a()) {
                    openClickSlot = ComposableSingletonsPostCommentBottomSheetLikeLayoutKtClosure6x1x1x1x1(open)
                    composer.u(openClickSlot)
                }
                val onOpenClick = openClickSlot as Function0<Unit>
                composer.T()
                ButtonKt.a(onOpenClick, null, false, null, null, null, null, null, null, lambda_1, composer,
                    805306374, 510)
                // These three lines show the local flag next to the sheet state's current and
                // target values, which makes it possible to watch the sheet move between states
                // while it animates.
                TextKt.b("open = " + openValue(open), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 0, 0, 131070)
                TextKt.b("currentValue = " + bottomSheetState.currentValue, null, 0L, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                TextKt.b("targetValue = " + bottomSheetState.targetValue, null, 0L, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                // These end calls close, in reverse order, the groups and node opened for the
                // column, and must stay balanced with the start calls above.
                composer.T()
                composer.w()
                composer.T()
                composer.T()

                // Bottom sheet, shown only while open
                composer.D(165481341)
                // The sheet is composed only while the flag is true; setting it to false removes
                // the sheet from composition entirely, so its content does not stay in the tree.
                if (openValue(open)) {
                    composer.D(165482817)
                    // The dismiss handler is cached in the same way as the open handler and is
                    // expected to clear the shared flag, which hides the sheet through the
                    // condition above.
                    var dismissSlot = composer.E()
                    if (dismissSlot == composerCompanion.a()) {
                        dismissSlot = ComposableSingletonsPostCommentBottomSheetLikeLayoutKtClosure6x1x2x1(open)
                        composer.u(dismissSlot)
                    }
                    val onDismiss = dismissSlot as Function0<Unit>
                    composer.T()
                    // The shared sheet state, the dismiss handler, two fixed singleton slots and
                    // the content lambda below are passed in. The content lambda is keyed so that
                    // its identity stays stable across recompositions.
                    PostCommentBottomSheetLikeLayout(bottomSheetState, onDismiss, lambda_2, lambda_3,
                        ComposableLambdaKt.b(composer, -477196796, true) { sheetComposer: Composer, sheetChanged: Int ->
                            if ((sheetChanged and 0xb) == 0x2 && sheetComposer.k()) {
                                sheetComposer.M()
                            } else {
                                if (ComposerKt.G()) {
                                    ComposerKt.S(
                                        -477196796,
                                        sheetChanged,
                                        -1,
                                        "com.talterio.android.hktvmall.ui.fragments.post.ComposableSingletons\$PostCommentBottomSheetLikeLayoutKt.lambda-6.<anonymous>.<anonymous>.<anonymous> (PostCommentBottomSheetLikeLayout.kt:242)",
                                    )
                                }
                                val sheetModifier = Modifier
                                // The sheet content fills the maximum size on a background colour,
                                // and then 16 dp of padding is applied inside that background.
                                val sheetBackground = BackgroundKt.d(SizeKt.f(sheetModifier, 0f, 1, null), Color.White,
                                    null, 2, null)
                                val padding = 16f
                                val sheetBoxModifier = PaddingKt.i(sheetBackground, Dp.s(padding))
                                sheetComposer.D(733328855)
                                val sheetAlignment = Alignment
                                val sheetBoxMeasurePolicy = BoxKt.g(sheetAlignment.o(), false, sheetComposer, 0)
                                sheetComposer.D(-1323940314)
                                val sheetBoxKeyHash = ComposablesKt.a(sheetComposer, 0)
                                val sheetBoxLocals = sheetComposer.s()
                                val sheetUiNode = ComposeUiNode
                                val sheetBoxFactory = sheetUiNode.a()
                                val sheetBoxContent = LayoutKt.b(sheetBoxModifier)
                                if (sheetComposer.l() !is Applier<*>) {
                                    ComposablesKt.c()
                                }
                                sheetComposer.K()
                                if (sheetComposer.g()) {
                                    sheetComposer.q(sheetBoxFactory)
                                } else {
                                    sheetComposer.t()
                                }
                                val sheetBoxUpdater = Updater.a(sheetComposer)
                                Updater.b(sheetBoxUpdater, sheetBoxMeasurePolicy, sheetUiNode.c())
                                Updater.b(sheetBoxUpdater, sheetBoxLocals, sheetUiNode.e())
                                val sheetBoxSetKeyHash = sheetUiNode.b()
                                if (sheetBoxUpdater.g() || sheetBoxUpdater.E() != sheetBoxKeyHash) {
                                    sheetBoxUpdater.u(sheetBoxKeyHash)
                                    sheetBoxUpdater.y(sheetBoxKeyHash, sheetBoxSetKeyHash)
                                }
                                sheetBoxContent.invoke(SkippableUpdater.a(SkippableUpdater.b(sheetComposer)),
                                    sheetComposer, 0)
                                sheetComposer.D(2058660585)
                                val sheetColumnModifier = SizeKt.f(sheetModifier, 0f, 1, null)
                                val horizontalAlignment = sheetAlignment.g()
                                sheetComposer.D(-483455358)
                                // The 48 passed here flags the horizontal alignment argument as
                                // static to the composer, so it is not compared again on
                                // recomposition.
                                val sheetColumnMeasurePolicy = ColumnKt.a(Arrangement.h(), horizontalAlignment,
                                    sheetComposer, 48)
                                sheetComposer.D(-1323940314)
                                val sheetColumnKeyHash = ComposablesKt.a(sheetComposer, 0)
                                val sheetColumnLocals = sheetComposer.s()
                                val sheetColumnFactory = sheetUiNode.a()
                                val sheetColumnContent = LayoutKt.b(sheetColumnModifier)
                                if (sheetComposer.l() !is Applier<*>) {
                                    ComposablesKt.c()
                                }
                                sheetComposer.K()
                                if (sheetComposer.g()) {
                                    sheetComposer.q(sheetColumnFactory)
                                } else {
                                    sheetComposer.t()
                                }
                                val sheetColumnUpdater = Updater.a(sheetComposer)
                                Updater.b(sheetColumnUpdater, sheetColumnMeasurePolicy, sheetUiNode.c())
                                Updater.b(sheetColumnUpdater, sheetColumnLocals, sheetUiNode.e())
                                val sheetColumnSetKeyHash = sheetUiNode.b()
                                if (sheetColumnUpdater.g() || sheetColumnUpdater.E() != sheetColumnKeyHash) {
                                    sheetColumnUpdater.u(sheetColumnKeyHash)
                                    sheetColumnUpdater.y(sheetColumnKeyHash, sheetColumnSetKeyHash)
                                }
                                sheetColumnContent.invoke(SkippableUpdater.a(SkippableUpdater.b(sheetComposer)),
                                    sheetComposer, 0)
                                sheetComposer.D(2058660585)
                                val theme = MaterialTheme
                                val themeStable = MaterialTheme.b
                                // The title and body texts take their styles from the current
                                // MaterialTheme typography, so they follow any theme wrapped
                                // around this preview.
                                TextKt.b("Comment Bottom Sheet", null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                                    0, false, 0, 0, null, theme.c(sheetComposer, themeStable).i(), sheetComposer, 6,
                                    0, 65534)
                                // The same 16 dp value used for the padding also spaces the title
                                // from the body; a 24 dp gap separates the body from the button.
                                SpacerKt.a(SizeKt.i(sheetModifier, Dp.s(padding)), sheetComposer, 6)
                                TextKt.b("This is a sample content for the bottom sheet", null, 0L, 0L, null, null,
                                    null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                    theme.c(sheetComposer, themeStable).a(), sheetComposer, 6, 0, 65534)
                                SpacerKt.a(SizeKt.i(sheetModifier, Dp.s(24f)), sheetComposer, 6)
                                // The button's handler launches in the remembered scope with the
                                // shared sheet state, so a change to the sheet's state runs as a
                                // coroutine tied to this composition.
                                ButtonKt.a(
                                    ComposableSingletonsPostCommentBottomSheetLikeLayoutKtClosure6x1x3x1x1x1(scope,
                                        bottomSheetState), null, false, null, null, null, null, null, null,
                                    lambda_4, sheetComposer, 805306368, 510)
                                // The lazy list fills the size left over below the button; its
                                // items come from the fixed singleton closure.
                                LazyDslKt.a(SizeKt.f(sheetModifier, 0f, 1, null), null, null, false, null, null,
                                    null, false, ComposableSingletonsPostCommentBottomSheetLikeLayoutKtClosure6x1x3x1x1x2,
                                    sheetComposer, 100663302, 254)
                                // The end calls here close the sheet's column and box groups and
                                // nodes in reverse order of opening and must stay balanced with
                                // them.
                                sheetComposer.T()
                                sheetComposer.w()
                                sheetComposer.T()
                                sheetComposer.T()
                                sheetComposer.T()
                                sheetComposer.w()
                                sheetComposer.T()
                                sheetComposer.T()
                                if (ComposerKt.G()) {
                                    ComposerKt.R()
                                }
                            }
                        }, composer, 28088)
                }
                // These close the conditional sheet group, the outer box node and its groups;
                // removing any one of them unbalances the slot table.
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

        internal var lambda_7: Function2<*, *, *> = ComposableLambdaKt.c(661650353, false) {
            composer: Composer, changed: Int ->
            if ((changed and 0xb) == 0x2 && composer.k()) {
                composer.M()
            } else {
                if (ComposerKt.G()) {
                    ComposerKt.S(
                        661650353,
                        changed,
                        -1,
                        "com.talterio.android.hktvmall.ui.fragments.post.ComposableSingletons\$PostCommentBottomSheetLikeLayoutKt.lambda-7.<anonymous> (PostCommentBottomSheetLikeLayout.kt:185)",
                    )
                }
                // The preview root is a full-size Surface whose content is lambda_6, so the
                // Surface supplies the background and content colour for everything inside it.
                SurfaceKt.a(
                    SizeKt.f(Modifier, 0f, 1, null),
                    null,
                    0L,
                    0L,
                    0f,
                    0f,
                    null,
                    lambda_6,
                    composer,
                    12582918,
                    0x7e,
                )
                if (ComposerKt.G()) {
                    ComposerKt.R()
                }
            }
        }

    }


    /**
     * Reading the value inside composition subscribes the caller, so a change to the flag triggers
     * recomposition of the readers.
     */
    private fun openValue(open: MutableState<Boolean>): Boolean = open.value

    /**
     * Writing the flag from a click or dismiss handler schedules recomposition, which adds or
     * removes the sheet through the open check.
     */
    internal fun setOpenValue(open: MutableState<Boolean>, value: Boolean) {
        open.value = value
    }

}
