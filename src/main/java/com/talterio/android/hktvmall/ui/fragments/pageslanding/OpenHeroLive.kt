/*
 * Three-argument callback that forwards a hero show, a Long position and an optional Int index to
 * the fragment's full-screen hero live opener.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding

import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import kotlin.jvm.internal.Lambda

internal class OpenHeroLive(
    private val fragment: SimpleCompPageFragment
) : Lambda<Unit>(3),
    Function3<HeroShowEpgDto, Long, Int?, Unit> {

    operator override fun invoke(heroShow: HeroShowEpgDto, position: Long, index: Int?) {
        fragment.openFullScreenHeroLive(heroShow, position, index)
    }
}
