package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import android.content.Context
import androidx.compose.foundation.layout.e0_2
import androidx.compose.foundation.layout.h_2
import androidx.compose.foundation.layout.x_2
import androidx.compose.ui.d_2
import c0.z_2
import c2.d0_2
import c2.v_2
import c5.a_2
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.ModifierExtKt
import com.talterio.android.hktvmall.ui.compose.common.text.TextOnShapeKt
import d0.b_2
import h2.i_2
import j0.f_2
import k1.c_2
import p2.a0_2
import y0.g_2
import y0.i2_2
import y0.j_2
import y0.m3_2
import y0.m_2
import y0.u_2
import y2.w_2

/**
 * Compose item content for the completed-order list: a full-width box with a centered, ripple-free
 * "show more" button whose click handler receives the context and the completed orders.
 */
internal class OrderHistoryLayoutOrderHistoryLayoutClosure5x4x4(private val context: Context,
                                                                private val completedOrders: a_2) :
    (b_2, j_2, Int) -> Unit {
    override fun invoke(
        itemScope: b_2,
        composer: j_2,
        changed: Int
    ) {
        // Nothing changed since the last composition: skip this item
        if (changed and 0x51 == 16 && composer.k()) {
            composer.M()
        } else {
            if (m_2.G()) {
                m_2.S(-1729873131, changed, -1, "com.talterio.android.hktvmall.ui.fragments.more.orderhistory.OrderHistoryLayout.<anonymous>.<anonymous>.<anonymous> (OrderHistoryLayout.kt:430)")
            }

            // Full-width box holding the centered "show more" button
            val alignment: c_2 = c_2.a.e()
            val modifierCompanion: d_2.a_2 = d_2.a_5
            val boxModifier: d_2 = e0_2.h(modifierCompanion, 0.0f, 1, null)
            val itemContext = this.context
            val orders = this.completedOrders
            composer.D(733328855)
            val measurePolicy: d0_2 = h_2.g(alignment, false, composer, 6)
            composer.D(-1323940314)
            val compositeKeyHash: Int = g_2.a(composer, 0)
            val localMap: u_2 = composer.s()
            val uiNodeCompanion: e2.g_2.a_2 = e2.g_2.t_2
            val nodeConstructor = uiNodeCompanion.a()
            val materializer = v_2.b(boxModifier)
            // The node can only be emitted into a composer whose applier is of this type;
            // otherwise this reports an invalid composable call.
            if (composer.l() !is y0.d_2<*>) {
                g_2.c()
            }

            // Start node, then either create a new node on first insertion or reuse the existing
            // one on recomposition; the order must match the end calls below.
            composer.K()
            if (composer.g()) {
                composer.q(nodeConstructor)
            } else {
                composer.t()
            }

            val updater: j_2 = m3_2.a(composer)
            m3_2.b(updater, measurePolicy, uiNodeCompanion.c())
            m3_2.b(updater, localMap, uiNodeCompanion.e())
            val setCompositeKeyHash = uiNodeCompanion.b()
            // The composite key hash is written only when the node is new or the stored hash
            // differs, so recompositions with the same hash skip the write.
            if (updater.g() || updater.E() != compositeKeyHash) {
                updater.u(compositeKeyHash)
                updater.y(compositeKeyHash, setCompositeKeyHash)
            }

            // Materializes the box modifier for this node before the content is composed inside
            // it.
            materializer.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
            composer.D(2058660585)
            val boxScope = androidx.compose.foundation.layout.j_2.a
            val text: String = i_2.a(R.string.order_list_order_show_more, composer, 6)
            val textAlign = v2.j_2.b.a()
            val textColor = h2.b_2.a(R.color.app_green, composer, 6)
            val shape: f_2 = j0.g_2.e(y2.h_2.s(12))
            val shapeColor = h2.b_2.a(R.color.white, composer, 6)
            val border: y.g_2 = y.h_2.a(y2.h_2.s(1), h2.b_2.a(R.color.app_green, composer, 6))
            val verticalPadding = y2.h_2.s(8)
            val contentPadding: z_2 = x_2.b(y2.h_2.s(32), verticalPadding)
            val fontSize = w_2.h(14)
            val fontWeight: a0_2 = a0_2.b.a()
            // Button styling: 12-unit rounded shape, 1-unit green border, 32 horizontal by 8
            // vertical content padding, 14 sp text, 16 bottom padding outside the click area.
            TextOnShapeKt.TextOnShape_SmiL_nA(
               text,
               shape,
               shapeColor,
               x_2.m(ModifierExtKt.clickableNoRipple_RlTB8q0(modifierCompanion, null, false, null, null, OrderHistoryLayoutOrderHistoryLayoutClosure5x4x4x1x1(itemContext, orders), composer, 6, 15),
                  0.0f,
                  0.0f,
                  0.0f,
                  y2.h_2.s(16),
                  7,
                  null
               ),
               textColor,
               fontSize,
               null,
               fontWeight,
               null,
               0L,
               null,
               v2.j_2.h(textAlign),
               0L,
               0,
               false,
               0,
               0,
               null,
               null,
               null,
               contentPadding,
               border,
               composer,
               12779520,
               0,
               0,
               1046336
            )
            // Closing calls mirror the openings in reverse: content group, node, then the two
            // outer groups; an unbalanced change corrupts the slot table.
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
