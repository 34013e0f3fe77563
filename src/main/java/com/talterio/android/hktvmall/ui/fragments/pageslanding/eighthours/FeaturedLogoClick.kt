/*
 * Handles a tap on a featured logo. It always sends a click ping, records the logo's business id
 * as viewed through the page view model when there is one, and opens the logo's click-through link
 * if it has one.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.app.Activity
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2Action
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

internal class FeaturedLogoClick(private val view: ComposeView, private val fragment: EightHoursCompPageFragment) : Function3<String, FeaturedLogo, Int, Unit> {
    override fun invoke(title: String, logo: FeaturedLogo, position: Int) {
        V2ComponentPageEventHelper.pingClickFeaturedLogoAction(view.context, title, logo, position, fragment.gaScreenName)
        // A logo with no business id is not saved as viewed, but it is still pinged and can still
        // navigate.
        logo.businessId?.let {
            fragment.pagesLandingV2ViewModel.onAction(PagesLandingV2Action.SaveViewedFeaturedLogo(it))
        }
        logo.clickThroughUrl?.let {
            val result = DeeplinkParser.Parse(it)
            // Unlike the cashback link, this executor may use an external browser. The cast
            // requires an Activity context.
            DeeplinkExecutor.Create(view.context as Activity, result).setAllowExternalBrowser(true).execute()
        }
    }

}
