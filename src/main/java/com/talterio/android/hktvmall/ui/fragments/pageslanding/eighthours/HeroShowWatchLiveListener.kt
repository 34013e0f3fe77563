/*
 * Records the watch-live click for a hero live show through V2ComponentPageEventHelper under the
 * fragment's GA screen name. Tracking is its only effect.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

class HeroShowWatchLiveListener(private val view: ComposeView, private val fragment: EightHoursCompPageFragment) : (HeroShowEpgDto) -> Unit {
    override fun invoke(it: HeroShowEpgDto) {
        V2ComponentPageEventHelper.pingWatchLiveAction(view.context, it, fragment.gaScreenName)
    }
}
