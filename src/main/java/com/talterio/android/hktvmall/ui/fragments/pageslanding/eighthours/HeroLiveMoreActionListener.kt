/*
 * Handles the "more" action on a hero live show. It first logs the click through
 * V2ComponentPageEventHelper under the fragment's GA screen name, then asks the fragment to open
 * that show full screen.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

class HeroLiveMoreActionListener(private val view: ComposeView, private val fragment: EightHoursCompPageFragment) : (HeroShowEpgDto, Long, Int?) -> Unit {

    override fun invoke(heroShow: HeroShowEpgDto, secondWithinEpg: Long, groupIndex: Int?) {
        V2ComponentPageEventHelper.pingClickLiveMoreAction(view.context, heroShow, fragment.gaScreenName)
        // groupIndex may be null and is passed through unchanged.
        fragment.openFullScreenHeroLive(heroShow, groupIndex)
    }

}
