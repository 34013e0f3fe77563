/*
 * Reports a vertical card impression once per card title text, keeping sent titles in the
 * fragment's pingedVerticalCardImpressionList; cards whose title or its text is null are skipped.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.PageComponentCard.VerticalCard
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

internal class VerticalCardImpressionHandler(
    private val pageFragment: EightHoursCompPageFragment,
    private val view: ComposeView
) : Function2<Int, VerticalCard, Unit> {
    override fun invoke(index: Int, card: VerticalCard) {
        val title = card.title?.text
        if (title != null) {
            // Keying by title means two cards sharing the same title text count as one impression.
            if (!pageFragment.pingedVerticalCardImpressionList.contains(title)) {
                V2ComponentPageEventHelper.pingVerticalCardImpression(
                    view.context,
                    pageFragment.gaScreenName,
                    index,
                    card
                )
                pageFragment.pingedVerticalCardImpressionList.add(title)
            }
        }
    }
}
