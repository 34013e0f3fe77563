/*
 * Handles a tap on one logo of a vertical card. The index picks the logo from the card's logo
 * list, and the ping and navigation depend on that pick.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.app.Activity
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.PageComponentCard
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

internal class VerticalCardLogoClick(private val view: ComposeView, private val fragment: EightHoursCompPageFragment) : Function2<Int, PageComponentCard.VerticalCard, Unit> {
    override fun invoke(tappedIndex: Int, card: PageComponentCard.VerticalCard) {
        // A null list or an out-of-range index returns before any ping; for example, index 3 on a
        // card with 3 logos does nothing.
        val logo = card.logos?.getOrNull(tappedIndex) ?: return
        V2ComponentPageEventHelper.pingVerticalCardLogoOnClick(view.context, fragment.gaScreenName, tappedIndex, card)
        // A logo with a null URL is still pinged but does not navigate.
        val url = logo.clickThroughUrl ?: return
        // An empty URL is treated like a null one and never reaches the parser.
        if (url.isEmpty()) {
            return
        } else {
            val result = DeeplinkParser.Parse(url)
            DeeplinkExecutor.Create(view.context as Activity, result).setAllowExternalBrowser(true).execute()
        }
    }

}
