package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import android.content.Context
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.PaddingValues
import c2.d0_2
import androidx.compose.ui.layout.LayoutKt
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.ModifierExtKt
import com.talterio.android.hktvmall.ui.compose.common.text.TextOnShapeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.ComposerKt
import y0.u_2
import androidx.compose.ui.unit.TextUnitKt

/**
 * Compose item content for the completed-order list: a full-width box with a centered, ripple-free
 * "show more" button whose click handler receives the context and the completed orders.
 */
internal class OrderHistoryLayoutOrderHistoryLayoutClosure5x4x4(private val context: Context,
                                                                private val completedOrders: LazyPagingItems) :
    (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Nothing changed since the last composition: skip this item
        if (changed and 0x51 == 16 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(-1729873131, changed, -1, "com.talterio.android.hktvmall.ui.fragments.more.orderhistory.OrderHistoryLayout.<anonymous>.<anonymous>.<anonymous> (OrderHistoryLayout.kt:430)")
            }

            // Full-width box holding the centered "show more" button
            val alignment: Alignment = Alignment.a.e()
            val modifierCompanion: Modifier.a_2 = Modifier.a_5
            val boxModifier: Modifier = SizeKt.h(modifierCompanion, 0.0f, 1, null)
            val itemContext = this.context
            val orders = this.completedOrders
            composer.D(733328855)
            val measurePolicy: d0_2 = BoxKt.g(alignment, false, composer, 6)
            composer.D(-1323940314)
            val compositeKeyHash: Int = ComposablesKt.a(composer, 0)
            val localMap: u_2 = composer.s()
            val uiNodeCompanion: androidx.compose.ui.node.ComposeUiNode.a_2 = androidx.compose.ui.node.ComposeUiNode.t_2
            val nodeConstructor = uiNodeCompanion.a()
            val materializer = LayoutKt.b(boxModifier)
            // The node can only be emitted into a composer whose applier is of this type;
            // otherwise this reports an invalid composable call.
            if (composer.l() !is y0.d_2<*>) {
                ComposablesKt.c()
            }

            // Start node, then either create a new node on first insertion or reuse the existing
            // one on recomposition; the order must match the end calls below.
            composer.K()
            if (composer.g()) {
                composer.q(nodeConstructor)
            } else {
                composer.t()
            }

            val updater: Composer = Updater.a(composer)
            Updater.b(updater, measurePolicy, uiNodeCompanion.c())
            Updater.b(updater, localMap, uiNodeCompanion.e())
            val setCompositeKeyHash = uiNodeCompanion.b()
            // The composite key hash is written only when the node is new or the stored hash
            // differs, so recompositions with the same hash skip the write.
            if (updater.g() || updater.E() != compositeKeyHash) {
                updater.u(compositeKeyHash)
                updater.y(compositeKeyHash, setCompositeKeyHash)
            }

            // Materializes the box modifier for this node before the content is composed inside
            // it.
            materializer.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.D(2058660585)
            val boxScope = androidx.compose.foundation.layout.j_2.a
            val text: String = StringResources_androidKt.a(R.string.order_list_order_show_more, composer, 6)
            val textAlign = v2.j_2.b.a()
            val textColor = h2.b_2.a(R.color.app_green, composer, 6)
            val shape: RoundedCornerShape = androidx.compose.foundation.shape.RoundedCornerShapeKt.e(androidx.compose.ui.unit.Dp.s(12))
            val shapeColor = h2.b_2.a(R.color.white, composer, 6)
            val border: y.g_2 = y.h_2.a(androidx.compose.ui.unit.Dp.s(1), h2.b_2.a(R.color.app_green, composer, 6))
            val verticalPadding = androidx.compose.ui.unit.Dp.s(8)
            val contentPadding: PaddingValues = PaddingKt.b(androidx.compose.ui.unit.Dp.s(32), verticalPadding)
            val fontSize = TextUnitKt.h(14)
            val fontWeight: FontWeight = FontWeight.b.a()
            // Button styling: 12-unit rounded shape, 1-unit green border, 32 horizontal by 8
            // vertical content padding, 14 sp text, 16 bottom padding outside the click area.
            TextOnShapeKt.TextOnShape_SmiL_nA(
               text,
               shape,
               shapeColor,
               PaddingKt.m(ModifierExtKt.clickableNoRipple_RlTB8q0(modifierCompanion, null, false, null, null, OrderHistoryLayoutOrderHistoryLayoutClosure5x4x4x1x1(itemContext, orders), composer, 6, 15),
                  0.0f,
                  0.0f,
                  0.0f,
                  androidx.compose.ui.unit.Dp.s(16),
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
            if (ComposerKt.G()) {
               ComposerKt.R()
            }
         }
   }
}
