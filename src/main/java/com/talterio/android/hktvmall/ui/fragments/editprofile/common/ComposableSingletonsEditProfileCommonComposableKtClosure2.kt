package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import androidx.compose.foundation.shape.RoundedCornerShapeKt
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.SnackbarKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.Dp

/**
 * The snackbar's text comes from NameUpdatedSnackbarText and
 * never changes, so this confirmation always shows the same fixed text.
 */
internal object NameUpdatedSnackbar : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, it: Int) {
        // Nothing changed since the last composition: skip this group
        if ((it and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) ComposerKt.traceEventStart(40543777, it, -1, "com.talterio.android.hktvmall.ui.fragments.editprofile.common.ComposableSingletons\$EditProfileCommonComposableKt.lambda-10.<anonymous> (EditProfileCommonComposable.kt:246)")
            // The 8 dp corner radius and the grey background below are fixed here. Callers cannot
            // restyle this snackbar.
            val shape = RoundedCornerShapeKt.e(Dp.s(8f))
            val colorCompanion = Color.b
            SnackbarKt.c(
                    null, null, null, false, shape, getGreySolid9S(colorCompanion), colorCompanion.l(), 0L, 0L,
                    NameUpdatedSnackbarText,
                    composer, 806879232, 399,
            )
            if (ComposerKt.G()) ComposerKt.R()
        }
    }
}
