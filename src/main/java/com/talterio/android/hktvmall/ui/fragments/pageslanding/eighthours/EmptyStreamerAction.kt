/*
 * Provides one shared, stateless callback that takes a nullable live id and a nullable streamer
 * and does nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.talterio.android.hktvmall.bg.koc.model.KocStreamer

internal object EmptyStreamerAction : (Long?, KocStreamer?) -> Unit {
    /**
     * Both arguments may be null, and neither is read.
     */
    override fun invoke(liveId: Long?, streamer: KocStreamer?) {

    }
}
