/*
 * Reports a vertical card logo impression once per logo URL, recording sent URLs in the fragment's
 * pingedVerticalCardLogoImpressionList.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.PageComponentCard.VerticalCard
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

internal class VerticalCardLogoImpressionHandler(
    private val pageFragment: EightHoursCompPageFragment,
    private val view: ComposeView
) : Function2<Int, VerticalCard, Unit> {
    override fun invoke(index: Int, card: VerticalCard) {
        // The index picks the logo within the card's logos list; getOrNull gives null for an index
        // out of range, for example index 3 with two logos, so nothing is sent.
        val logo = card.logos?.getOrNull(index)?.url
        if (logo != null) {
            if (!pageFragment.pingedVerticalCardLogoImpressionList.contains(logo)) {
                V2ComponentPageEventHelper.pingVerticalCardLogoImpression(
                    view.context,
                    pageFragment.gaScreenName,
                    index,
                    card
                )
                pageFragment.pingedVerticalCardLogoImpressionList.add(logo)
            }
        }
    }
}
