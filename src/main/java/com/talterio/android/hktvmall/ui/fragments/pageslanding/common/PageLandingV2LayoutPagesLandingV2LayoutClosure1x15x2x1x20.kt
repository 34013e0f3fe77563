package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.FeaturedText
import com.talterio.android.hktvmall.ui.utils.CashbackTutorialStep
import com.talterio.android.hktvmall.ui.utils.TutorialHelper

/**
 * FeaturedText item content — wraps the FeaturedText composable with data extraction.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x20(
    private val section: PagesLandingV2Section,
    private val index: Int,
    private val tutorialState: TutorialHelper.TutorialState?,
    private val staggerGridHorizontalPadding: Dp,
    private val onCashbackRecordClick: (Any?) -> Unit,
    private val onEarningBarClick: () -> Unit,
    private val onBrowsingHistoryClick: () -> Unit,
    private val onInviteFriendClick: () -> Unit,
    private val onRedeemReferralCodeClick: () -> Unit,
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    /**
     * The pending amount is passed only when hasPendingV2 is exactly true; false or null both give
     * null even if amountPendingV2 is set.
     */
    @Composable
    override fun invoke(item: LazyStaggeredGridItemScope) {
        // The cast throws if the section is not FeaturedText; the later section reads rely on that
        // smart cast.
        FeaturedText(
            contentHeader = (section as PagesLandingV2Section.FeaturedText).components.data?.contentHeader,
            mallDollarAmount = section.cashbackMallDollarPreview?.amountV2,
            pendingMallDollarAmount = section.cashbackMallDollarPreview?.let { preview ->
                if (preview.hasPendingV2 == true) preview.amountPendingV2 else null
            },
            isCashbackReferral = section.cashbackReferralState?.isReferrer,
            referralCount = section.cashbackReferralState?.referralCount,
            referralCountInfoText = section.cashbackReferralState?.promotionText,
            // The tutorial is only shown on the item at the first cashback tutorial step.
            tutorialState = tutorialState?.takeIf {
                // Passes the tutorial state only when this item's index equals the position of
                // cashback step 1, and null otherwise; a null tutorialState also yields null.
                index == it.getStepPosition(CashbackTutorialStep.CASHBACK_TUTORIAL_STEP_1.id)
            },
            onCashbackRecordClick = onCashbackRecordClick,
            onEarningBarClick = onEarningBarClick,
            onBrowsingHistoryClick = onBrowsingHistoryClick,
            onInviteFriendClick = onInviteFriendClick,
            onRedeemReferralCodeClick = onRedeemReferralCodeClick,
            modifier = Modifier.fillWidthOfParent(staggerGridHorizontalPadding).padding(
                top = 16.dp,
                bottom = 16.dp,
            ),
        )
    }
}
