package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import c0.p0_2
import com.talterio.android.hktvmall.R
import androidx.compose.ui.res.StringResources_androidKt
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.Dp

/**
 * Title bar with an empty back action, so tapping it does nothing in this instance.
 */
internal object ComposableSingletonsEditProfileCommonComposableKtClosure3 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, it: Int) {
        // Nothing changed since the last composition: skip this group
        if ((it and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) ComposerKt.traceEventStart(1891501430, it, -1, "com.talterio.android.hktvmall.ui.fragments.editprofile.common.ComposableSingletons\$EditProfileCommonComposableKt.lambda-2.<anonymous> (EditProfileCommonComposable.kt:127)")
            val titleText = StringResources_androidKt.stringResource(R.string.edit_profile_title, composer, 6)
            // Modifiers apply inside out: full width, then p0_2.c, then a Color.b background, then
            // a 48 dp size. Reordering the background and the size changes which area gets
            // painted.
            val modifier = SizeKt.i(
                    BackgroundKt.d(p0_2.c(SizeKt.h(Modifier.a_5, 0f, 1, null)), Color.White, null, 2, null),
                    Dp.s(48f),
            )
            // The {} click handler is a no-op. Any navigation must be wired by whoever uses a
            // different title bar.
            EditPageTitleBar(titleText, {}, modifier, composer, 48, 0)
            if (ComposerKt.G()) ComposerKt.R()
        }
    }
}
