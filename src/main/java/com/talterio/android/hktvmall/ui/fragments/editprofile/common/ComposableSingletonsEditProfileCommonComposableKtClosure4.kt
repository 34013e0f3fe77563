package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import androidx.compose.foundation.layout.RowScope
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
 * Row-scoped content with three parameters. Its skip check masks with 81 and compares to 16, where
 * the two-parameter closures use 11 and 2.
 */
internal object ComposableSingletonsEditProfileCommonComposableKtClosure4 : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(rowScope: RowScope, composer: Composer, it: Int) {
        // Nothing changed since the last composition: skip this group
        if ((it and 81) == 16 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) ComposerKt.traceEventStart(1199082477, it, -1, "com.talterio.android.hktvmall.ui.fragments.editprofile.common.ComposableSingletons\$EditProfileCommonComposableKt.lambda-3.<anonymous> (EditProfileCommonComposable.kt:175)")
            val text = StringResources_androidKt.stringResource(R.string.prompt_discard_confirm_discard_changes, composer, 6)
            // A green color marks this as the confirm action of the discard prompt. Its sibling
            // dismiss text uses black.
            val color = getGreenButton(Color.b)
            val fontFamily = FontFamilyKt.a(FontKt.b(R.font.poppins_regular, null, 0, 0, 14, null))
            // Same weight, font and 16 sp size as the dismiss label in
            // ComposableSingletonsEditProfileCommonComposableKtClosure5, so only the string and
            // color tell the two buttons apart.
            val fontWeight = FontWeight.b.c()
            val fontSize = TextUnitKt.h(16)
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
