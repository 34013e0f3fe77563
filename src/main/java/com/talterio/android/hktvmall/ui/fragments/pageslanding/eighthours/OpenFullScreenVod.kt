/*
 * Wraps the fragment's full-screen VOD opener as a plain function, so it can be passed as a
 * callback that takes a live show.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow

/**
 * To open full screen VOD
 */
internal class OpenFullScreenVod(private val fragment: EightHoursCompPageFragment) : Function1<LiveShow, Unit> {
    override fun invoke(vod: LiveShow) = fragment.openFullScreenVod(vod)

}
