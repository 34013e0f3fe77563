/*
 * Handles a tap on a logo in the recently viewed row. It pings a click with the logo and its
 * position, saves the business id as viewed again through the page view model, and opens the
 * click-through link when there is one.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.app.Activity
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2Action
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

internal class RecentlyViewedFeaturedLogoClick(private val view: ComposeView, private val fragment: EightHoursCompPageFragment) : Function2<FeaturedLogo, Int, Unit> {
    override fun invoke(featuredLogo: FeaturedLogo, tappedIndex: Int) {
        V2ComponentPageEventHelper.pingClickRecentlyViewedFeaturedLogoAction(view.context, featuredLogo, tappedIndex, fragment.gaScreenName)
        // An id that is already viewed is passed to the view model as it is; the view model
        // decides how repeats are handled.
        featuredLogo.businessId?.let {
            fragment.pagesLandingV2ViewModel.onAction(PagesLandingV2Action.SaveViewedFeaturedLogo(it))
        }
        featuredLogo.clickThroughUrl?.let {
            val result = DeeplinkParser.Parse(it)
            // The cast fails if the view's context is not an Activity.
            DeeplinkExecutor.Create(view.context as Activity, result).setAllowExternalBrowser(true).execute()
        }
    }

}
