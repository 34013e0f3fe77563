/*
 * Handles a tap on a vertical card: it sends a click tracking event with the screen name, index
 * and card. It then builds a CategorySearchResultFragment from the card and the fragment's page
 * code, and pushes it onto the content container with slide animations.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.PageComponentCard.VerticalCard
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.categorysearchresult.CategorySearchResultFragment
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

internal class VerticalCardClickHandler(
    private val view: ComposeView,
    private val pageFragment: EightHoursCompPageFragment
) : Function2<Int, VerticalCard, Unit> {
    override fun invoke(index: Int, card: VerticalCard) {
        // The click is tracked on every tap, unlike the impression handlers, which keep a record
        // in order to skip repeats.
        V2ComponentPageEventHelper.pingVerticalCardOnClick(
            view.context,
            pageFragment.gaScreenName,
            index,
            card
        )
        val fragment = CategorySearchResultFragment.newInstance(card, pageFragment.pageCode)
        FragmentUtils.transaction(
            pageFragment.fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
            fragment, true, false,
            R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
    }
}
