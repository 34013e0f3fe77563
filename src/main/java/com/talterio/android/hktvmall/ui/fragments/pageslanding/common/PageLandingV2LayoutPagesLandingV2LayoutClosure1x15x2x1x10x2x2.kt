/*
 * Handles a tap on a waterfall red box logo, given the link string attached to it. The callback is
 * told first, with the header's red box and recommendation flag. The link is then parsed and run
 * as a deeplink from the current activity, and it may open in an external browser.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.app.Activity

import androidx.compose.runtime.State

import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x10x2x2(private val onWaterfallRedBoxLogoClick: (SkuRedBoxProduct.WaterfallRedBox, Boolean) -> Unit,
                                                                             private val section: PagesLandingV2Section,
                                                                             private val activity: State<Activity>) : (String) -> Unit {
    override operator fun invoke(it: String) {
        // The section must be a WaterfallRedBoxHeader, or this cast throws before either step
        // runs.
        onWaterfallRedBoxLogoClick((section as PagesLandingV2Section.WaterfallRedBoxHeader).waterfallRedBox, section.isRecommendation)
        DeeplinkExecutor.Create(
                activity.value,
                DeeplinkParser.Parse(it)
        ).setAllowExternalBrowser(true).execute()
    }
}
