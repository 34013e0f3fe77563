/*
 * Shared Function1 object for a rerun cell click; the ReRun argument is discarded without being
 * read.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent

/**
 * Ignores the rerun it is given. This is a second no-op handler.
 */
internal object RerunCellPreviewNoOpCellClick : Function1<KocVodPostContent.ReRun, Unit> {
    override fun invoke(it: KocVodPostContent.ReRun) {
    }
}
