/*
 * Reports a slider image view through V2ComponentPageEventHelper at most once per clickThroughUrl.
 * The fragment's pingedSliderAImpressionList is the shared record of which URLs have been
 * reported.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import androidx.compose.ui.platform.ComposeView

import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

internal class SliderAImpressionAction(
    private val fragment: EightHoursCompPageFragment,
    private val view: ComposeView,
) : (Int, PageComponents.ImageData) -> Unit {
    override fun invoke(index: Int, data: PageComponents.ImageData) {
        // Images without a clickThroughUrl return here and are never reported.
        val clickThroughUrl = data.clickThroughUrl ?: return

        // Each slider image is reported only once
        if (!fragment.pingedSliderAImpressionList.contains(clickThroughUrl)) {
            val context = view.context
            val gaScreenName = fragment.gaScreenName

            V2ComponentPageEventHelper.pingGaSliderAView(context, data, index, gaScreenName)
            // The URL is recorded after the ping, so a later call with the same URL is skipped,
            // even at another index.
            fragment.pingedSliderAImpressionList.add(clickThroughUrl)
        }
    }

}
