/*
 * Holds the composable bodies of the edit-profile common UI as fields of one object, each built by
 * ComposableLambdaKt.c with a fixed key. Because they are vals of an object, each lambda is
 * created once and shared by all callers. Most fields wrap a named composable as is. lambda_8 is
 * written out and draws snackbar data inside an 8 dp rounded container through k3_2.c.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.ui.graphics.Color
import v0.f3_2
import v0.k3_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.Dp

object ComposableSingletonsEditProfileCommonComposableKt {

    internal val lambda_1: (Composer, Int) -> Unit =
        ComposableLambdaKt.c(1246085310, false, EditProfileBackArrowIcon)

    internal val lambda_2: (Composer, Int) -> Unit =
        ComposableLambdaKt.c(1891501430, false, EditPageTitleBarSample)

    internal val lambda_3: Function3<*, Composer, Int, Unit> =
        ComposableLambdaKt.c(1199082477, false, DiscardChangesConfirmLabel)

    internal val lambda_4: Function3<*, Composer, Int, Unit> =
        ComposableLambdaKt.c(331155115, false, DiscardChangesDismissLabel)

    internal val lambda_5: (Composer, Int) -> Unit =
        ComposableLambdaKt.c(598998278, false, DiscardChangesPromptTitle)

    internal val lambda_6: (Composer, Int) -> Unit =
        ComposableLambdaKt.c(165034597, false, DiscardChangesPromptDescription)

    internal val lambda_7: (Composer, Int) -> Unit =
        ComposableLambdaKt.c(-549854458, false, DiscardChangesPromptSample)

    /**
     * Takes the snackbar data and works out a dirty mask of changed arguments, then either skips
     * the body or emits the rounded container.
     */
    internal val lambda_8: (f3_2, Composer, Int) -> Unit = ComposableLambdaKt.c(
        195163830,
        false
    ) { snackbarData: f3_2, composer: Composer, changed: Int ->
        var dirty = changed
        // Record whether the snackbar data changed so the group can be skipped otherwise
        if ((dirty and 0xe) == 0) {
            dirty = dirty or if (composer.U(snackbarData)) 4 else 2
        }
        // Masking dirty with 0x5b must give exactly 18, for example bit 2 for unchanged data plus
        // bit 16 from changed. Only then, and only if composer.k() is true, is the body skipped
        // through composer.M().
        if ((dirty and 0x5b) == 18 && composer.k()) {
            composer.M()
        } else {
            // ComposerKt.S here and ComposerKt.R below sit behind the same ComposerKt.G() check,
            // so they run as a pair.
            if (ComposerKt.G()) {
                ComposerKt.S(
                    195163830,
                    dirty,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.editprofile.common.ComposableSingletons\$EditProfileCommonComposableKt.lambda-8.<anonymous> (EditProfileCommonComposable.kt:223)"
                )
            }
            val shape = RoundedCornerShapeKt.e(Dp.s(8))
            val colorCompanion = Color.b
            // The shape goes in fifth, with Color.b's greySolid9S and l() next. The content slot
            // wraps RoundedSnackbarMessageText for the same snackbarData.
            k3_2.c(
                null,
                null,
                null,
                false,
                shape,
                colorCompanion.greySolid9S,
                colorCompanion.l(),
                0L,
                0L,
                ComposableLambdaKt.b(
                    composer,
                    1973130257,
                    true,
                    RoundedSnackbarMessageText(snackbarData)
                ),
                composer,
                806879232,
                399
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }

    internal val lambda_9: (Composer, Int) -> Unit =
        ComposableLambdaKt.c(1695634684, false, NameUpdatedSnackbarText)

    internal val lambda_10: (Composer, Int) -> Unit =
        ComposableLambdaKt.c(40543777, false, NameUpdatedSnackbar)
}
