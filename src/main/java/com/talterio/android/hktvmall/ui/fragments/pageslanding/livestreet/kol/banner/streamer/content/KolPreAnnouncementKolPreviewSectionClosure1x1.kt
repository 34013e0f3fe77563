/*
 * Draws one item of a lazy list of pre-announcements. It looks up the entry at the given index and
 * shows it as a PreviewCell with rounded corners and a light-grey background. The list and both
 * callbacks are fixed at construction, and each call reads only the entry for its index.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.bg.repository.liveshow.model.PreAnnouncement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import kotlin.jvm.internal.Lambda
import n1.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.dp

class KolPreAnnouncementKolPreviewSectionClosure1x1(
    private val preAnnouncements: List<PreAnnouncement>,
    private val onNotifyMeBtnClick: (PreAnnouncement) -> Unit,
    private val onItemSelected: (PreAnnouncement) -> Unit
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
            // If the caller left the index's change state open, the composer is asked directly,
            // and the answer is merged into dirty so the skip check below has a definite value.
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        if (dirty and 0x2D1 == 0x90 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1496032808,
                    dirty,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content.KolPreviewSection.<anonymous>.<anonymous> (KolPreAnnouncement.kt:80)"
                )
            }
            // get throws for an index outside the list, so the lazy list's item count must not
            // exceed preAnnouncements.size.
            val preAnnouncement = preAnnouncements.get(index)
            // The notify callback is passed through unchanged. Selection is wrapped so that a
            // click reports this specific entry.
            PreviewCell(
                preAnnouncement,
                Modifier.clip(RoundedCornerShape(24.dp)).background(Color(0xFFF7F7F7)),
                onNotifyMeBtnClick,
                { onItemSelected(preAnnouncement) },
                composer,
                8,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
