/*
 * Wraps a SnapshotStateList of reruns and removes a given rerun from it, so Compose readers of the
 * list see the change.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Removes the given rerun from reRunsRemember only when an equal item is present.
 */
internal class KolReplaySectionRemoveReRun(
    private val reRunsRemember: SnapshotStateList<KocVodPostContent.ReRun>
) : (KocVodPostContent.ReRun) -> Unit {
    /**
     * Equality is decided by ReRun.equals; if nothing equal is present the list is left as it is.
     */
    override fun invoke(dropReRun: KocVodPostContent.ReRun) {
        // remove drops only the first equal element, e.g. [a, b, a] minus a gives [b, a].
        if (reRunsRemember.any { it == dropReRun }) { reRunsRemember.remove(dropReRun) }
    }
}
