package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import com.talterio.android.hktvmall.R
import androidx.compose.ui.text.TextStyle
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.text.font.FontFamilyKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontKt
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.TextUnitKt

/**
 * Unlike the other closures, this is a class holding one SnackbarData. A new instance is needed
 * per snackbar, so its message is read from its own data.
 */
internal class ComposableSingletonsEditProfileCommonComposableKtClosure9x1(private val snackbarData: SnackbarData) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, it: Int) {
        // Nothing changed since the last composition: skip this group
        if ((it and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) ComposerKt.traceEventStart(1973130257, it, -1, "com.talterio.android.hktvmall.ui.fragments.editprofile.common.ComposableSingletons\$EditProfileCommonComposableKt.lambda-8.<anonymous>.<anonymous> (EditProfileCommonComposable.kt:228)")
            // The text comes from the current snackbar data at run time, not from a string
            // resource.
            val message = snackbarData.a().message
            val fontFamily = FontFamilyKt.a(FontKt.b(R.font.poppins_regular, null, 0, 0, 14, null))
            val fontWeight = FontWeight.b.d()
            val fontSize = TextUnitKt.h(16)
            // No color is passed (0L), so the snackbar's content color applies. The 16 sp size and
            // FontWeight.b.d() match the fixed confirmation in
            // ComposableSingletonsEditProfileCommonComposableKtClosure10.
            TextKt.b(
                    message, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    TextStyle(0L, fontSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L,
                            null, null, null, 0, 0, null, 16777177, null),
                    composer, 0, 0, 65534,
            )
            if (ComposerKt.G()) ComposerKt.R()
        }
    }
}
