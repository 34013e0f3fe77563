/*
 * Handles a tap on a personalized card: it first sends a click tracking event with the card, its
 * index and the page fragment's screen name. Then, when the card's image carries a click-through
 * URL, it parses that URL as a deeplink and runs it from the hosting Activity, with an external
 * browser allowed.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.app.Activity
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.PageComponentCard.PersonalizedCard
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

internal class PersonalizedCardClickHandler(
    private val view: ComposeView,
    private val pageFragment: EightHoursCompPageFragment
) : Function2<PersonalizedCard, Int, Unit> {
    override fun invoke(card: PersonalizedCard, index: Int) {
        V2ComponentPageEventHelper.pingClickPersonalizedCardAction(
            view.context,
            card,
            index,
            pageFragment.gaScreenName
        )
        val image = card.image
        if (image != null) {
            val navigationUrl = image.clickThroughUrl
            if (navigationUrl != null) {
                val parseResult = DeeplinkParser.Parse(navigationUrl)
                // The ComposeView's context is cast straight to Activity, so the view must be
                // created with an Activity context or this cast throws.
                DeeplinkExecutor.Create(
                    view.context as Activity,
                    parseResult
                ).setAllowExternalBrowser(true).execute()
            }
        }
    }
}
