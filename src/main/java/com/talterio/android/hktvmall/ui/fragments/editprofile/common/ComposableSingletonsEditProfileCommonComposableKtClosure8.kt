package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Renders the discard prompt shown (true) with two no-op callbacks, so neither button has any
 * effect in this instance.
 */
internal object ComposableSingletonsEditProfileCommonComposableKtClosure8 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, it: Int) {
        // Nothing changed since the last composition: skip this group
        if ((it and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) ComposerKt.traceEventStart(-549854458, it, -1, "com.talterio.android.hktvmall.ui.fragments.editprofile.common.ComposableSingletons\$EditProfileCommonComposableKt.lambda-7.<anonymous> (EditProfileCommonComposable.kt:207)")
            // 438 and 8 are the composer flags and default mask for this call. They must stay
            // consistent with the argument list if it changes.
            ShowConfirmDiscardChangesPrompt(true, {}, {}, null, composer, 438, 8)
            if (ComposerKt.G()) ComposerKt.R()
        }
    }
}
