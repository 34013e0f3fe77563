/*
 * Reports a click on a SKU waterfall logo tab through V2ComponentPageEventHelper, using the
 * ComposeView's context and the fragment's gaScreenName.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import androidx.compose.ui.platform.ComposeView

import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

internal class PingSkuLogoClickAction(
    private val view: ComposeView,
    private val fragment: EightHoursCompPageFragment,
) : (PageComponents.Tab) -> Unit {
    override fun invoke(tab: PageComponents.Tab) {
        // gaScreenName is read on each call, so the value in effect at click time is used.
        V2ComponentPageEventHelper.pingSkuWaterfallLogoOnClick(view.context, tab, fragment.gaScreenName)
    }
}
