/*
 * Logs the full-screen trigger for a hero live show under the fragment's GA screen name, then has
 * the fragment open it full screen. The navigation matches HeroLiveMoreActionListener, but the
 * tracking event differs.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

class HeroShowFullScreenListener(private val view: ComposeView, private val fragment: EightHoursCompPageFragment) : (HeroShowEpgDto, Long, Int?) -> Unit {
    override fun invoke(heroShow: HeroShowEpgDto, secondWithinEpg: Long, groupIndex: Int?) {
        V2ComponentPageEventHelper.pingTriggerLiveFullScreen(view.context, heroShow, fragment.gaScreenName)
        fragment.openFullScreenHeroLive(heroShow, groupIndex)
    }
}
