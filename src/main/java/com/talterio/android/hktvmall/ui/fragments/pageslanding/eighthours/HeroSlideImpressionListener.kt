/*
 * Logs each hero slide impression only while its id is absent from the fragment's
 * pingedHeroSlideImpressionList, then adds the id to that list.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.HeroSlide

class HeroSlideImpressionListener(private val fragment: EightHoursCompPageFragment) : (Int, HeroSlide) -> Unit {
    override fun invoke(index: Int, slide: HeroSlide) {
        // Slides without an id are never logged.
        slide.id?.let { slideId ->
            if (!fragment.pingedHeroSlideImpressionList.contains(slideId)) {
                fragment.pingHeroSlideImpression(index, slide)
                fragment.pingedHeroSlideImpressionList.add(slideId)
            }
        }
    }
}
