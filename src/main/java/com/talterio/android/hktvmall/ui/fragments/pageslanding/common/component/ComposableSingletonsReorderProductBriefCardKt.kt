package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

object `ComposableSingletons$ReorderProductBriefCardKt` {

    @JvmField
    var lambda_1: Function2<Composer, Int, Unit> = ComposableLambdaKt.c(698079103, false, { composer: Composer, i: Int ->
        if ((i and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(698079103, i, -1, "com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ComposableSingletons\$ReorderProductBriefCardKt.lambda-1.<anonymous> (ReorderProductBriefCard.kt:104)")
            }
            // This fills the maximum size with the default fraction, giving a box that covers all
            // available space in a solid colour.
            val modifier = SizeKt.f(Modifier.a_5, 0.0f, 1, null)
            val color = Color.Gray
            // The Box has no content. It only paints the background over its bounds.
            BoxKt.a(BackgroundKt.d(modifier, color, null, 2, null), composer, 6)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    /**
     * lambda_2 has the same body as lambda_1 but keeps its own group key. Merging the two would
     * change the composition identity of whichever call site uses it.
     */
    @JvmField
    var lambda_2: Function2<Composer, Int, Unit> = ComposableLambdaKt.c(-956390858, false, { composer: Composer, i: Int ->
        if ((i and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(-956390858, i, -1, "com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ComposableSingletons\$ReorderProductBriefCardKt.lambda-2.<anonymous> (ReorderProductBriefCard.kt:123)")
            }
            val modifier = SizeKt.f(Modifier.a_5, 0.0f, 1, null)
            val color = Color.Gray
            BoxKt.a(BackgroundKt.d(modifier, color, null, 2, null), composer, 6)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    /**
     * Callers take these shared instances instead of allocating a new lambda on each
     * recomposition.
     */
    fun `getLambda_1$androidHKTVmall_release`(): Function2<Composer, Int, Unit> {
        return lambda_1
    }

    fun `getLambda_2$androidHKTVmall_release`(): Function2<Composer, Int, Unit> {
        return lambda_2
    }
}
