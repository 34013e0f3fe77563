/*
 * Handles a tap on a hero banner slide. The fragment logs the click with the slide's index, then
 * the slide image's click-through URL is parsed as a deeplink and executed from the hosting
 * Activity.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.app.Activity
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.HeroSlide
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser

class HeroSlideClickListener(private val fragment: EightHoursCompPageFragment, private val view: ComposeView) : (Int, HeroSlide) -> Unit {
    override fun invoke(index: Int, slide: HeroSlide) {
        fragment.pingHeroSlideOnClick(index, slide)

        // A slide with no image passes null to the parser.
        val parser = DeeplinkParser.Parse(slide.image?.clickThroughUrl)
        DeeplinkExecutor.Create((view.context as Activity), parser).setAllowExternalBrowser(true).execute()
    }
}
