/*
 * Defines a second singleton with the same live-show and analytics-event signature, which also
 * ignores both inputs.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvmall.bg.model.video.VideoAnalyticsEvent

internal object NoOpLiveShowEventSecond : (LiveShow, VideoAnalyticsEvent) -> Unit {
    /**
     * Its body is empty, so calling it never changes any state.
     */
    override fun invoke(liveShow: LiveShow, event: VideoAnalyticsEvent) {

    }
}
