package ui.share.select

import androidx.compose.foundation.layout.e0_2
import app.resources.DrawableIds
import app.resources.ResourceIds
import h2.i_2
import k1.c_2
import kotlin.jvm.internal.Lambda
import q1.f0_2
import v0.e4_2
import y0.i2_2
import y0.j_2
import y0.m3_2
import y0.m_2
import y2.w_2

internal class SearchFieldContent(
    private val state: ShareUiState,
    private val onQueryChange: (String) -> Unit
) : Lambda<Unit>(3), Function3<(j_2, Int) -> Unit, j_2, Int, Unit> {
    override fun invoke(
        innerTextField: (j_2, Int) -> Unit,
        composer: j_2,
        flags: Int
    ) {
        var mask = flags
        // Adds 4 if innerTextField changed and 2 if it did not, so the skip test below can tell
        // the two apart.
        if ((mask and 14) == 0) {
            mask = mask or if (composer.H(innerTextField)) 4 else 2
        }

        // Skipping needs both the unchanged-argument bit pattern and the composer's consent;
        // otherwise the box is rebuilt.
        if ((mask and 91) == 18 && composer.k()) {
            composer.M()
        } else {
            if (m_2.G()) {
                m_2.S(
                    -1261733347,
                    mask,
                    -1,
                    "com.solnobex.android.groupchat.ui.share.select.ShareScreenContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ShareScreen.kt:233)"
                )
            }

            val receiver = androidx.compose.foundation.layout.j_2.a
            val boxModifier = e0_2.f(androidx.compose.ui.d_2.a_5, 0f, 1, null)
            val boxAlignment = c_2.a.h()
            composer.D(733328855)
            val measurePolicy = androidx.compose.foundation.layout.h_2.g(boxAlignment, false, composer, 6)
            composer.D(-1323940314)
            val compositeKeyHash = y0.g_2.a(composer, 0)
            val profile = composer.s()
            val root = e2.g_2.t_2.a()
            val materializer = c2.v_2.b(boxModifier)
            // The layout node can only be emitted under the expected applier type; if it is not
            // that type, y0.g_2.c() is called first.
            if (composer.l() !is y0.d_2) {
                y0.g_2.c()
            }

            composer.K()
            // On first composition a new node is created from root; on later passes the existing
            // node is reused.
            if (composer.g()) {
                composer.q(root)
            } else {
                composer.t()
            }

            val applier = m3_2.a(composer)
            m3_2.b(applier, measurePolicy, e2.g_2.t_2.c())
            m3_2.b(applier, profile, e2.g_2.t_2.e())
            val set = e2.g_2.t_2.b()
            // The hash is written again only for a new node or when it changed, which avoids
            // redundant updates.
            if (applier.g() || applier.E() != compositeKeyHash) {
                applier.u(compositeKeyHash)
                applier.y(compositeKeyHash, set)
            }

            materializer.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
            composer.D(2058660585)
            // Placeholder while the query is empty, clear icon otherwise.
            if (state.getSearchText().length == 0) {
                composer.D(183373948)
                e4_2.b(
                    i_2.a(ResourceIds.searchHint, composer, 0),
                    null,
                    f0_2.b.e(),
                    w_2.h(16),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    w_2.h(20),
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    3456,
                    6,
                    130034
                )
                composer.T()
            } else if (state.getSearchText().length > 0) {
                composer.D(183803236)
                val painter = h2.e_2.d(DrawableIds.clearIcon, composer, 0)
                val closeButtonModifier = e0_2.z(
                    receiver.align(androidx.compose.ui.d_2.a_5, c_2.a.f()),
                    null,
                    false,
                    3,
                    null
                )
                composer.D(1529964226)
                // The remembered clear action is rebuilt only when onQueryChange changes or
                // nothing is stored yet.
                val clearInteractionSource = composer.U(this.onQueryChange)
                var rememberedClearAction = composer.E()
                if (clearInteractionSource || rememberedClearAction === j_2.a.a()) {
                    rememberedClearAction = ClearQueryAction(this.onQueryChange)
                    composer.u(rememberedClearAction)
                }

                val clearAction = rememberedClearAction as () -> Unit
                composer.T()
                val clickableClearModifier =
                    androidx.compose.foundation.f_2.e(closeButtonModifier, false, null, null, clearAction, 7, null)
                y.v_2.a(painter, null, clickableClearModifier, null, null, 0f, null, composer, 56, 120)
                composer.T()
            } else {
                composer.D(184527830)
                composer.T()
            }

            // The text field is drawn after the hint or icon, and it gets only the bits for its
            // own argument.
            innerTextField.invoke(composer, mask and 14)
            // These closing calls pair with the group, node and box calls opened above; their
            // order must mirror that opening order.
            composer.T()
            composer.w()
            composer.T()
            composer.T()
            if (m_2.G()) {
                m_2.R()
            }
        }
    }
}
