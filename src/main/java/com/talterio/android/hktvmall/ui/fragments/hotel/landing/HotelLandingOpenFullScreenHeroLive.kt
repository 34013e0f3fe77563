/*
 * Three-argument callback that hands a hero show, a start time and a nullable count to the
 * fragment's openFullScreenHeroLive, keeping no state beyond the fragment reference.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import kotlin.jvm.internal.Lambda

internal class HotelLandingOpenFullScreenHeroLive(private val fragment: HotelLandingFragment) : Lambda<Unit>(3),
    Function3<HeroShowEpgDto, Long, Int?, Unit> {
    /**
     * Passes all three values through unchanged. The Int? may be null and is forwarded as it is.
     */
    override fun invoke(heroShow: HeroShowEpgDto, startTime: Long, selfPlayHeroCount: Int?) {
        fragment.openFullScreenHeroLive(heroShow, startTime, selfPlayHeroCount)
    }

}
