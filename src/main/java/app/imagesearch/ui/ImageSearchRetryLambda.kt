package app.imagesearch.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import p2.a0_2
import resources.Drawables
import resources.Strings
import app.ui.theme.ThemeColors
import v0.e4_2
import y2.w_2

internal object ImageSearchRetryLambda : (c0.e0_2, y0.j_2?, Int) -> Unit {
    override fun invoke(buttonScope: c0.e0_2, composer: y0.j_2?, changed: Int) {
        if ((changed and 81) == 16 && (composer as y0.j_2).k()) {
            (composer as y0.j_2).M()
        } else {
            if (y0.m_2.G()) {
                y0.m_2.S(
                    592313501,
                    changed,
                    -1,
                    "com.brightcart.android.imagesearch.ui.ComposableSingletons\$ImageSearchResultScreenKt.lambda-2.<anonymous> (ImageSearchResultScreen.kt:551)"
                )
            }
            // Inlined Row holding the retry icon and the retry text
            val verticalAlignment = k1.c_2.a.i()
            // Puts 2 dp between the icon and the text in the row.
            val horizontalArrangement = Arrangement.o(y2.h_2.s(2))
            (composer as y0.j_2).D(693286680)
            val modifier = Modifier
            val measurePolicy = RowKt.a(horizontalArrangement, verticalAlignment, composer, 54)
            composer.D(-1323940314)
            val compositeKeyHash = y0.g_2.a(composer, 0)
            val localMap = composer.s()
            val nodeCompanion = e2.g_2.t_2
            val factory = nodeCompanion.a()
            val materializer = c2.v_2.b(modifier)
            // The composer's applier must be of the expected node type; otherwise the failure call
            // runs before any node is made.
            if (composer.l() !is y0.d_2<*>) {
                y0.g_2.c()
            }
            composer.K()
            // Creates the layout node on first insertion, and on recomposition reuses the existing
            // node.
            if (composer.g()) {
                composer.q(factory)
            } else {
                composer.t()
            }
            val updater = y0.m3_2.a(composer)
            // Measure policy and locals are set on the node each pass; the updater only writes
            // values that changed.
            y0.m3_2.b(updater, measurePolicy, nodeCompanion.c())
            y0.m3_2.b(updater, localMap, nodeCompanion.e())
            val setCompositeKeyHash = nodeCompanion.b()
            // The composite key hash is written when the node is new or the stored hash differs.
            if (updater.g() || updater.E() != compositeKeyHash) {
                updater.u(compositeKeyHash)
                updater.y(compositeKeyHash, setCompositeKeyHash)
            }
            // Applies the row modifier to the node before the row children are emitted.
            materializer.invoke(y0.i2_2.a(y0.i2_2.b(composer)), composer, 0)
            composer.D(2058660585)
            val rowScope = c0.f0_2.a
            // Retry icon at 18 dp next to the text; its content description is a fixed English
            // string, not a resource.
            y.v_2.a(
                h2.e_2.d(
                    Drawables.retryIcon,
                    composer,
                    0
                ),
                "Retry Icon",
                SizeKt.o(
                    modifier,
                    y2.h_2.s(18)
                ),
                null,
                null,
                0.0f,
                null,
                composer,
                440,
                120
            )
            val text = h2.i_2.a(Strings.retryText, composer, 0)
            // Text colour comes from the theme, so it follows the theme, not a fixed value.
            val color = ThemeColors.retryTextColor()
            val fontWeight = a0_2.b.h()
            e4_2.b(
                text,
                null,
                color,
                w_2.h(14),
                null,
                fontWeight,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                200064,
                0,
                131026
            )
            // Closes the groups and node opened above, in reverse order of opening.
            composer.T()
            composer.w()
            composer.T()
            composer.T()
            if (y0.m_2.G()) {
                y0.m_2.R()
            }
        }
    }
}
