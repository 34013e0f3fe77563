/*
 * When a live show asks for full screen, sends a trigger ping with the show and screen name, then
 * asks the page fragment to open that show as a full-screen VOD.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

internal class VodTriggerHandler(private val view: ComposeView, private val pageFragment: EightHoursCompPageFragment) :
    Function1<LiveShow, Unit> {
    override fun invoke(it: LiveShow) {
        V2ComponentPageEventHelper.pingTriggerVodFullScreen(
            view.context,
            it,
            pageFragment.gaScreenName
        )
        pageFragment.openFullScreenVod(it)
    }
}
