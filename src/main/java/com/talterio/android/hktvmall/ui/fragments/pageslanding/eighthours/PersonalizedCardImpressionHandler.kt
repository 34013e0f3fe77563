/*
 * Reports a personalized card impression at most once per click-through URL. The fragment's
 * pingedPersonalizedCardImpressionList is the shared record of URLs already sent, and cards
 * without an image or URL are never reported.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.PageComponentCard.PersonalizedCard
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper
import androidx.compose.ui.platform.ComposeView

internal class PersonalizedCardImpressionHandler(
    private val pageFragment: EightHoursCompPageFragment,
    private val view: ComposeView
) : Function2<PersonalizedCard, Int, Unit> {
    override fun invoke(card: PersonalizedCard, index: Int) {
        val image = card.image
        if (image != null) {
            val navigationUrl = image.clickThroughUrl
            if (navigationUrl != null) {
                // The check is by URL, not by index, so two cards with the same URL produce one
                // ping; the URL is recorded only after the ping call returns.
                if (!pageFragment.pingedPersonalizedCardImpressionList.contains(navigationUrl)) {
                    V2ComponentPageEventHelper.pingPersonalizedCardImpression(
                        view.context,
                        card,
                        index,
                        pageFragment.gaScreenName
                    )
                    pageFragment.pingedPersonalizedCardImpressionList.add(navigationUrl)
                }
            }
        }
    }
}
