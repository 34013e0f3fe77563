package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import com.talterio.android.hktvmall.R
import androidx.compose.ui.res.PainterResources_androidKt
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Stateless singleton content: it captures nothing, so one shared instance serves every
 * composition that uses it.
 */
internal object ComposableSingletonsEditProfileCommonComposableKtClosure : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, it: Int) {
        // Nothing changed since the last composition: skip this group
        if ((it and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            // The trace start and the end call below sit behind the same check, so either both run
            // or neither does. Keep them paired if steps are added between them.
            if (ComposerKt.G()) ComposerKt.traceEventStart(1246085310, it, -1, "com.talterio.android.hktvmall.ui.fragments.editprofile.common.ComposableSingletons\$EditProfileCommonComposableKt.lambda-1.<anonymous> (EditProfileCommonComposable.kt:96)")
            // Null is passed as the icon's description, and the tint is derived from Color.b, so
            // it does not follow any caller's color.
            IconKt.a(PainterResources_androidKt.painterResource(R.drawable.ic_gc_arrow_back, composer, 6), null, null, getTextPrimary(Color.b), composer, 56, 4)
            if (ComposerKt.G()) ComposerKt.R()
        }
    }
}
