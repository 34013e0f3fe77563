package app.imagesearch.ui

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import v0.g2_2

internal object GridItemLambda : (g0.p_2, y0.j_2?, Int) -> Unit {
    override fun invoke(itemScope: g0.p_2, composer: y0.j_2?, changed: Int) {
        // Skipped when nothing changed and the composer can skip.
        if ((changed and 81) == 16 && (composer as y0.j_2).k()) {
            (composer as y0.j_2).M()
        } else {
            if (y0.m_2.G()) {
                y0.m_2.S(
                    -1571888553,
                    changed,
                    -1,
                    "com.brightcart.android.imagesearch.ui.ComposableSingletons\$ListGroupProductGridScreenKt.lambda-3.<anonymous> (ListGroupProductGridScreen.kt:315)"
                )
            }
            // Inlined Box layout
            val modifier = PaddingKt.i(
                SizeKt.h(
                    Modifier,
                    0.0f,
                    1,
                    null
                ),
                y2.h_2.s(16)
            )
            // Centres the child in the box.
            val contentAlignment = k1.c_2.a.e()
            (composer as y0.j_2).D(733328855)
            val measurePolicy = BoxKt.g(contentAlignment, false, composer, 6)
            composer.D(-1323940314)
            val compositeKeyHash = y0.g_2.a(composer, 0)
            val localMap = composer.s()
            val nodeCompanion = e2.g_2.t_2
            val factory = nodeCompanion.a()
            val materializer = c2.v_2.b(modifier)
            // The layout node needs the expected applier type, or the failure call runs.
            if (composer.l() !is y0.d_2<*>) {
                y0.g_2.c()
            }
            composer.K()
            // A new node is created on insertion; otherwise the existing one is reused.
            if (composer.g()) {
                composer.q(factory)
            } else {
                composer.t()
            }
            val updater = y0.m3_2.a(composer)
            y0.m3_2.b(updater, measurePolicy, nodeCompanion.c())
            y0.m3_2.b(updater, localMap, nodeCompanion.e())
            val setCompositeKeyHash = nodeCompanion.b()
            // The key hash is stored only when the node is new or the hash changed.
            if (updater.g() || updater.E() != compositeKeyHash) {
                updater.u(compositeKeyHash)
                updater.y(compositeKeyHash, setCompositeKeyHash)
            }
            materializer.invoke(y0.i2_2.a(y0.i2_2.b(composer)), composer, 0)
            composer.D(2058660585)
            val boxScope = BoxScopeInstance
            // Shows a progress indicator with all arguments left at defaults.
            g2_2.a(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
            // The closing calls must match the groups opened above in number and order.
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
