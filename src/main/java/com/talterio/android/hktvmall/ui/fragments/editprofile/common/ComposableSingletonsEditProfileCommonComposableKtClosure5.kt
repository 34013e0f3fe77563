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
 * Row-scoped dismiss label for the discard prompt. The skip check uses the three-parameter masks
 * 81 and 16.
 */
internal object ComposableSingletonsEditProfileCommonComposableKtClosure5 : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(rowScope: RowScope, composer: Composer, it: Int) {
        // Nothing changed since the last composition: skip this group
        if ((it and 81) == 16 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) ComposerKt.traceEventStart(331155115, it, -1, "com.talterio.android.hktvmall.ui.fragments.editprofile.common.ComposableSingletons\$EditProfileCommonComposableKt.lambda-4.<anonymous> (EditProfileCommonComposable.kt:188)")
            val text = StringResources_androidKt.stringResource(R.string.prompt_dismiss_confirm_discard_changes, composer, 6)
            // Black text, as opposed to the green confirm label. Keep both labels aligned if the
            // prompt's palette changes.
            val color = getBAndWBlack(Color.b)
            val fontFamily = FontFamilyKt.a(FontKt.b(R.font.poppins_regular, null, 0, 0, 14, null))
            val fontWeight = FontWeight.b.c()
            val fontSize = TextUnitKt.h(16)
            // The default mask is 65530 because a color is passed here. The snackbar text passes
            // 0L for color and uses 65534.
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
