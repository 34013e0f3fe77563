package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import com.talterio.android.hktvmall.R
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.TextStyle
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.text.font.FontFamilyKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.TextUnitKt

/**
 * Message body for the snackbar built in
 * ComposableSingletonsEditProfileCommonComposableKtClosure2. It is referenced there as a shared
 * object.
 */
internal object ComposableSingletonsEditProfileCommonComposableKtClosure10 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, it: Int) {
        // Nothing changed since the last composition: skip this group
        if ((it and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) ComposerKt.traceEventStart(1695634684, it, -1, "com.talterio.android.hktvmall.ui.fragments.editprofile.common.ComposableSingletons\$EditProfileCommonComposableKt.lambda-9.<anonymous> (EditProfileCommonComposable.kt:251)")
            val text = StringResources_androidKt.stringResource(R.string.edit_name_your_name_has_been_updated, composer, 6)
            // A fresh font family is built on every pass through this branch. The same
            // construction is repeated in each text closure of this package.
            val fontFamily = FontFamilyKt.a(FontKt.b(R.font.poppins_regular, null, 0, 0, 14, null))
            val fontWeight = FontWeight.b.d()
            val fontSize = TextUnitKt.h(16)
            // No color is passed (0L), unlike the prompt texts, so the snackbar's content color
            // applies. The default mask 65534 differs from their 65530 by 4, matching that one
            // argument.
            TextKt.b(
                    text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    TextStyle(0L, fontSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L,
                            null, null, null, 0, 0, null, 16777177, null),
                    composer, 0, 0, 65534,
            )
            if (ComposerKt.G()) ComposerKt.R()
        }
    }
}
