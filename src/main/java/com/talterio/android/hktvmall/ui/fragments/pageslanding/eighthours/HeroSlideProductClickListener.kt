/*
 * Handles a tap on a product within a hero slide. The fragment logs the click with the slide id
 * and link, then that same link is parsed and executed as a deeplink from the hosting Activity,
 * with external browser allowed.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.app.Activity
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser

class HeroSlideProductClickListener(private val fragment: EightHoursCompPageFragment, private val view: ComposeView) : (String, String) -> Unit {
    override fun invoke(slideId: String, clickThroughLink: String) {
        fragment.pingHeroSlideProductOnClick(slideId, clickThroughLink)

        val parser = DeeplinkParser.Parse(clickThroughLink)
        DeeplinkExecutor.Create((view.context as Activity), parser).setAllowExternalBrowser(true).execute()
    }
}
