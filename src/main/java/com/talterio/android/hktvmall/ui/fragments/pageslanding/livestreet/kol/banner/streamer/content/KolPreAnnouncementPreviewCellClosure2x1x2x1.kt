/*
 * Draws one product thumbnail in a lazy row inside a pre-announcement preview. It fetches the
 * product by index and chooses a wider or a square rounded cell depending on whether a positive
 * price exists, then renders the cell with PreviewInfoCell. The click handler is kept in the
 * composition, so the same function instance is reused until onCellClick changes.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.bg.repository.liveshow.model.PreAnnouncement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import kotlin.jvm.internal.Lambda
import n1.clip
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.dp

class KolPreAnnouncementPreviewCellClosure2x1x2x1(
    private val items: List<PreAnnouncement.ProductList>,
    private val onCellClick: () -> Unit
) : Lambda<Unit>(4), (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed

        // Skip recomposition when the index is unchanged and the composer allows skipping
        if (dirty and 0x70 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        if (dirty and 0x2D1 == 0x90 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1992219746,
                    dirty,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content.PreviewCell.<anonymous>.<anonymous>.<anonymous>.<anonymous> (KolPreAnnouncement.kt:138)"
                )
            }
            // The row's item count must not exceed items.size, or get throws.
            val list = items.get(index)
            val modifier = Modifier.clip(RoundedCornerShape(16.dp))
            val modifier2: Modifier
            // Cells that show a price are wider than image-only cells
            if (list.productPrice != null && list.productPrice!!.toDouble() > 0.0 || list.originalPrice != null && list.originalPrice!!.toDouble() > 0.0) {
                modifier2 = modifier.size(162.dp, 68.dp)
            } else {
                modifier2 = modifier.size(68.dp)
            }
            // This group keeps the remembered slot below tied to this call site across
            // recompositions.
            composer.startReplaceableGroup(704722574)
            val onCellClickChanged = composer.changed(onCellClick)
            val cellClick = onCellClick
            var remembered: Any? = composer.rememberedValue()
            // The lambda is rebuilt when onCellClick changed or nothing is stored yet, as on the
            // first composition. Otherwise the stored instance is reused.
            if (onCellClickChanged || remembered == Composer.Empty) {
                remembered = { cellClick() }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onInfoClick = remembered as () -> Unit
            composer.endReplaceableGroup()
            // Every product cell gets the same handler, so onCellClick cannot tell which product
            // was tapped.
            PreviewInfoCell(
                list,
                modifier2,
                onInfoClick,
                composer,
                0,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
