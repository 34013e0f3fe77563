package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import com.talterio.android.hktvmall.R
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.TextStyle
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.text.font.FontFamilyKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontKt
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.TextUnitKt

/**
 * Title text of the discard prompt. It shares the 16 sp size and FontWeight.b.c() with the button
 * labels.
 */
internal object ComposableSingletonsEditProfileCommonComposableKtClosure6 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, it: Int) {
        // Nothing changed since the last composition: skip this group
        if ((it and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) ComposerKt.traceEventStart(598998278, it, -1, "com.talterio.android.hktvmall.ui.fragments.editprofile.common.ComposableSingletons\$EditProfileCommonComposableKt.lambda-5.<anonymous> (EditProfileCommonComposable.kt:152)")
            val text = StringResources_androidKt.stringResource(R.string.prompt_title_confirm_discard_changes, composer, 6)
            val color = getBAndWBlack(Color.b)
            val fontFamily = FontFamilyKt.a(FontKt.b(R.font.poppins_regular, null, 0, 0, 14, null))
            val fontWeight = FontWeight.b.c()
            val fontSize = TextUnitKt.h(16)
            // Only the text, color and style arguments are set. Every other argument is left to
            // the defaults signalled by mask 65530.
            TextKt.b(
                    text, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    TextStyle(0L, fontSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L,
                            null, null, null, 0, 0, null, 16777177, null),
                    composer, 0, 0, 65530,
            )
            if (ComposerKt.G()) ComposerKt.R()
        }
    }
}
