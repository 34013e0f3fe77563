/*
 * Renders one sub-SKU entry inside a rerun cell's lazy list. For each index it passes the SubSku
 * from items to RerunInfoCell with a modifier built from a 16 dp rounded shape and 162 by 68 dp
 * sizes. Each entry gets a fresh RerunCellClick that reports the parent cell, not the SubSku, so
 * tapping any entry reports the whole rerun.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier

import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent

import androidx.compose.foundation.lazy.LazyItemScope

import androidx.compose.foundation.shape.RoundedCornerShapeKt

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

import androidx.compose.ui.unit.Dp

internal class KolReRunRerunCellClosure2x1x2x1(private val items: List<KocVodPostContent.ReRun.SubSku>, private val onCellClick: Function1<KocVodPostContent.ReRun, Unit>, private val cell: KocVodPostContent.ReRun) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(LazyItemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var changed = changed
        // With no index bits set, composer.d(index) chooses 0b00100000 or 0b00010000 before the
        // skip test below.
        if (((changed and 0b01110000) == 0)) {
            changed = changed or (if (composer.d(index)) 0b00000000_00000000_00000000_00100000 else 0b00000000_00000000_00000000_00010000)
        }
        // Returning early needs the masked bits to equal 0b10010000 and composer.k() to be true.
        if (((changed and 0b00000000_00000000_00000010_11010001) == 0b00000000_00000000_00000000_10010000) && composer.k()) {
            composer.M()
            return ;
        }
        if (ComposerKt.G()) {
            ComposerKt.S(-161034561, changed, -1, "com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content.RerunCell.<anonymous>.<anonymous>.<anonymous>.<anonymous> (KolReRun.kt:429)")
        }
        // items.get(index) throws if index is outside items.
        RerunInfoCell(
            items.get(index),
            SizeKt.q(n1.g_2.a(Modifier.a_5, RoundedCornerShapeKt.e(Dp.s(16))), Dp.s(162), Dp.s(68)),
            RerunCellClick(
                onCellClick,
                cell
            ),
            composer,
            0b00000000_00000000_00000000_00000000,
            0b00000000_00000000_00000000_00000000
        )
        if (ComposerKt.G()) {
            ComposerKt.R()
        }
    }
}
