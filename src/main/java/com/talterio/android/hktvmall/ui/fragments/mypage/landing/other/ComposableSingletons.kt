/*
 * Holds cached composable lambdas, each built once by ComposableLambdaKt.c with its own fixed
 * integer key and stored in a nested object named after the screen code that uses it. Every lambda
 * first tests bits of its changed argument and composer.k(). If either test lets it through, it
 * runs its body, wrapped in ComposerKt.S and ComposerKt.R calls that happen only while
 * ComposerKt.G() is true. Otherwise it calls composer.M() and does nothing else. The
 * BlockAlertDialogKt lambdas take a ColumnScope and pass a label string and a TextStyle to
 * TextKt.b.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt

/**
 * Cached composable lambdas. Each one skips its body when the composer allows skipping
 * and none of its inputs changed.
 */
object ComposableSingletons {
    /**
     * The only lambda here issues just the paired trace calls between its two checks.
     */
    object MScrollableTabRowKt {
        internal val `lambda-1` = ComposableLambdaKt.c(1934100419, false) { composer: Composer, changed: Int ->
            if (changed and 0b1011 != 0b0010 || !composer.k()) {
                if (ComposerKt.G()) {
                    // The same key as the ComposableLambdaKt.c call is passed so both refer to one lambda; this
                    // runs only while ComposerKt.G() is true.
                    ComposerKt.S(1934100419, changed, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.landing.other.ComposableSingletons\$MScrollableTabRowKt.lambda-1.<anonymous> (MScrollableTabRow.kt:58)")
                }
                if (ComposerKt.G()) {
                    // Paired with the ComposerKt.S call above under the same ComposerKt.G() check, so each start
                    // gets a matching end.
                    ComposerKt.R()
                }
            } else {
                // Reached only when both tests above fail, so no trace call is made on this path.
                composer.M()
            }
        }
    }

    object MoreBottomSheetKt {
        internal val `lambda-1` = ComposableLambdaKt.c(1908984638, false) { composer: Composer, changed: Int ->
            if (changed and 0b1011 != 0b0010 || !composer.k()) {
                if (ComposerKt.G()) {
                    ComposerKt.S(1908984638, changed, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.landing.other.ComposableSingletons\$MoreBottomSheetKt.lambda-1.<anonymous> (MoreBottomSheet.kt:63)")
                }
                // Width and height arguments are in Dp units; Dp.s(24) gives a fixed 24 tall
                // block.
                androidx.compose.foundation.layout.BoxKt.a(androidx.compose.foundation.c_2.d(androidx.compose.foundation.layout.SizeKt.i(androidx.compose.foundation.layout.SizeKt.h(Modifier.a_5, 0F, 1, null), Dp.s(24)), Color.Transparent, null, 2, null), composer, 6)
                if (ComposerKt.G()) {
                    ComposerKt.R()
                }
            } else {
                composer.M()
            }
        }
    }

    /**
     * Both lambdas take a ColumnScope they never read, and differ only in key, label text and the
     * ColorKt.d argument.
     */
    object BlockAlertDialogKt {
        internal val `lambda-1` = ComposableLambdaKt.c(-548822159, false) { scope: ColumnScope, composer: Composer, changed: Int ->
            if (changed and 0b1010001 != 0b010000 || !composer.k()) {
                if (ComposerKt.G()) {
                    ComposerKt.S(-548822159, changed, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.landing.other.ComposableSingletons\$BlockAlertDialogKt.lambda-1.<anonymous> (BlockAlertDialog.kt:93)")
                }
                // Style is built from TextStyle.d.a() with a colour, size 16 and a weight; the
                // trailing integer arguments are the same in lambda-2.
                TextKt.b("取消", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, TextStyle.e(TextStyle.d.a(), ColorKt.d(4280427042L), TextUnitKt.h(16), FontWeight.b.c(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777208, null), composer, 6, 0, 65534)
                if (ComposerKt.G()) {
                    ComposerKt.R()
                }
            } else {
                composer.M()
            }
        }
        internal val `lambda-2` = ComposableLambdaKt.c(2071709658, false) { scope: ColumnScope, composer: Composer, changed: Int ->
            if (changed and 0b1010001 != 0b010000 || !composer.k()) {
                if (ComposerKt.G()) {
                    ComposerKt.S(2071709658, changed, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.landing.other.ComposableSingletons\$BlockAlertDialogKt.lambda-2.<anonymous> (BlockAlertDialog.kt:113)")
                }
                // Same call as lambda-1 with the text 封鎖 and a different ColorKt.d value, so both
                // labels share size and weight.
                TextKt.b("封鎖", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, TextStyle.e(TextStyle.d.a(), ColorKt.d(4278232921L), TextUnitKt.h(16), FontWeight.b.c(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777208, null), composer, 6, 0, 65534)
                if (ComposerKt.G()) {
                    ComposerKt.R()
                }
            } else {
                composer.M()
            }
        }
    }
}
