package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.ui.Modifier
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt

object `ComposableSingletons$FeaturedTextKt` {

    @JvmField
    var lambda_1: Function2<Composer, Int, Unit> = ComposableLambdaKt.c(-842118432, false, { composer: Composer, i: Int ->
        if ((i and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(-842118432, i, -1, "com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ComposableSingletons\$FeaturedTextKt.lambda-1.<anonymous> (FeaturedText.kt:549)")
            }
            // Fixed sample values let the bar be shown without real data. The amount is a
            // preformatted string, not a number.
            val str = "1,234.56"
            val function0: Function0<Unit> = {}
            // No second action is supplied, so the bar renders without that callback.
            val function02 = null
            val i2 = 54
            // The trailing 4 is a default-parameter mask and must stay aligned with the bar's
            // parameter order.
            EarningBar(str, function0, function02, composer, i2, 4)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    @JvmField
    var lambda_2: Function2<Composer, Int, Unit> = ComposableLambdaKt.c(1989334939, false, { composer: Composer, i: Int ->
        if ((i and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(1989334939, i, -1, "com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ComposableSingletons\$FeaturedTextKt.lambda-2.<anonymous> (FeaturedText.kt:548)")
            }
            val color = Color.Gray
            // This wraps lambda_1 in a surface with a fixed background. The content lambda is read
            // through its getter, so lambda_1 must be initialised before this runs.
            SurfaceKt.a(null, null, color, 0L, 0.0f, 0.0f, null, `ComposableSingletons$FeaturedTextKt`.`getLambda_1$androidHKTVmall_release`(), composer, 12583296, 123)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    @JvmField
    var lambda_3: Function2<Composer, Int, Unit> = ComposableLambdaKt.c(-2003973885, false, { composer: Composer, i: Int ->
        if ((i and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(-2003973885, i, -1, "com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ComposableSingletons\$FeaturedTextKt.lambda-3.<anonymous> (FeaturedText.kt:562)")
            }
            // The redeem action is a no-op, so this composable can be shown in isolation.
            RedeemReferralCodeSection({}, composer, 6, 0)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    @JvmField
    var lambda_4: Function2<Composer, Int, Unit> = ComposableLambdaKt.c(-539297496, false, { composer: Composer, i: Int ->
        if ((i and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(-539297496, i, -1, "com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ComposableSingletons\$FeaturedTextKt.lambda-4.<anonymous> (FeaturedText.kt:561)")
            }
            val color = Color.LightGray
            // This is the same surface wrapper as lambda_2, but with a different background and
            // lambda_3 as content.
            SurfaceKt.a(null, null, color, 0L, 0.0f, 0.0f, null, `ComposableSingletons$FeaturedTextKt`.`getLambda_3$androidHKTVmall_release`(), composer, 12583296, 123)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    @JvmField
    var lambda_5: Function2<Composer, Int, Unit> = ComposableLambdaKt.c(1670946991, false, { composer: Composer, i: Int ->
        if ((i and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(1670946991, i, -1, "com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ComposableSingletons\$FeaturedTextKt.lambda-5.<anonymous> (FeaturedText.kt:575)")
            }
            val companion = Modifier.a_5
            // The text is built in three parts so that only the middle count carries the highlight
            // style.
            val builder = AnnotatedString.Builder(0, 1, null)
            builder.g("\u4f60\u5df2\u7d93\u9080\u8acb\u4e86 ")
            val fontSize = TextUnitKt.h(20)
            val fontWeight = FontWeight.b.h()
            val highlightColor = ColorKt.d(4293150783L)
            // The invited count is rendered in a highlighted span
            val styleIndex = builder.m(SpanStyle(highlightColor, fontSize, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65528, null))
            // The pop in finally keeps the push and pop balanced even if appending throws. An
            // unpopped style would leak onto the trailing text.
            try {
                builder.g("5")
            } finally {
                builder.k(styleIndex)
            }
            builder.g(" \u500b\u670b\u53cb")
            // The click handler only prints a line, so the action has no effect on app state.
            CashbackInviteReferralBar(companion, builder.n(), {
                println("CashbackInviteReferralBar clicked in Preview")
            }, composer, 390)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    @JvmField
    var lambda_6: Function2<Composer, Int, Unit> = ComposableLambdaKt.c(-1159343916, false, { composer: Composer, i: Int ->
        if ((i and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(-1159343916, i, -1, "com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ComposableSingletons\$FeaturedTextKt.lambda-6.<anonymous> (FeaturedText.kt:574)")
            }
            val color = Color.LightGray
            // The padding modifier is passed as the first argument, which is why the flag values
            // differ from lambda_2 and lambda_4 (12583302 and 122 instead of 12583296 and 123).
            SurfaceKt.a(PaddingKt.i(Modifier.a_5, Dp.s(16f)), null, color, 0L, 0.0f, 0.0f, null, `ComposableSingletons$FeaturedTextKt`.`getLambda_5$androidHKTVmall_release`(), composer, 12583302, 122)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    /**
     * The getters let sibling lambdas reference these singletons, so each lambda is created once
     * rather than on every composition.
     */
    fun `getLambda_1$androidHKTVmall_release`(): Function2<Composer, Int, Unit> {
        return lambda_1
    }

    fun `getLambda_2$androidHKTVmall_release`(): Function2<Composer, Int, Unit> {
        return lambda_2
    }

    fun `getLambda_3$androidHKTVmall_release`(): Function2<Composer, Int, Unit> {
        return lambda_3
    }

    fun `getLambda_4$androidHKTVmall_release`(): Function2<Composer, Int, Unit> {
        return lambda_4
    }

    fun `getLambda_5$androidHKTVmall_release`(): Function2<Composer, Int, Unit> {
        return lambda_5
    }

    fun `getLambda_6$androidHKTVmall_release`(): Function2<Composer, Int, Unit> {
        return lambda_6
    }
}
