package com.talterio.android.hktvmall.ui.fragments.pageslanding

import com.talterio.android.hktvmall.R
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.IconKt
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Holds two fixed icon lambdas built once and reused, so each recomposition gets the same instance
 * instead of a new lambda.
 */
object `ComposableSingletons$SimpleCompPageFragmentKt` {

    // Back arrow icon
    @JvmField
    var lambda_1: Function2 = ComposableLambdaKt.c(873320368, false, { composer: Composer, i: Int ->
        // Nothing changed and the composer may skip: jump to the end of the group
        if ((i and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            // The trace start and end calls are made only while ComposerKt.G() is true, and they always
            // come as a matched pair around the drawing call.
            if (ComposerKt.G()) {
                ComposerKt.S(873320368, i, -1, "com.talterio.android.hktvmall.ui.fragments.pageslanding.ComposableSingletons\$SimpleCompPageFragmentKt.lambda-1.<anonymous> (SimpleCompPageFragment.kt:306)")
            }
            // Loads the back-arrow drawable and draws it with no description or modifier. The icon
            // is tinted with the color from Color.White.
            IconKt.a(PainterResources_androidKt.d(R.drawable.ic_gc_arrow_back, composer, 6), null, null, Color.White, composer, 3128, 4)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    // Share icon
    @JvmField
    var lambda_2: Function2 = ComposableLambdaKt.c(1713494375, false, { composer: Composer, i: Int ->
        // Nothing changed and the composer may skip: jump to the end of the group
        if ((i and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(1713494375, i, -1, "com.talterio.android.hktvmall.ui.fragments.pageslanding.ComposableSingletons\$SimpleCompPageFragmentKt.lambda-2.<anonymous> (SimpleCompPageFragment.kt:358)")
            }
            IconKt.a(PainterResources_androidKt.d(R.drawable.ic_my_list_menu_share, composer, 6), null, null, Color.White, composer, 3128, 4)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    /**
     * Gives the module access to lambda_1 under this name.
     */
    fun `getLambda_1$androidHKTVmall_release`(): Function2 {
        return lambda_1
    }

    fun `getLambda_2$androidHKTVmall_release`(): Function2 {
        return lambda_2
    }
}
