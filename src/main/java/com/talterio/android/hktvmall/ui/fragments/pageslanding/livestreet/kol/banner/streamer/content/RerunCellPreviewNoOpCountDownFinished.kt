/*
 * Shared Function1 object for a countdown-finished callback; the ReRun argument is discarded
 * without being read.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent

/**
 * Ignores the rerun it is given. Selecting a preview item does nothing.
 */
internal object RerunCellPreviewNoOpCountDownFinished : Function1<KocVodPostContent.ReRun, Unit> {
    override fun invoke(it: KocVodPostContent.ReRun) {
    }
}
