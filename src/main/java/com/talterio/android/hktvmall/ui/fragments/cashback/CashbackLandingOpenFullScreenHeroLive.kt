/*
 * Adapts the landing fragment's full-screen hero live opener to a three-argument function type, so
 * it can be passed as a callback that holds only the fragment reference.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto

internal class CashbackLandingOpenFullScreenHeroLive(
    private val fragment: CashbackLandingFragment,
) : (HeroShowEpgDto, Long, Int?) -> Unit {

    override fun invoke(heroShow: HeroShowEpgDto, position: Long, tabId: Int?) {
        // Forwards the selected hero show, playback position and optional tab id unchanged.
        fragment.openFullScreenHeroLive(heroShow, position, tabId)
    }
}
