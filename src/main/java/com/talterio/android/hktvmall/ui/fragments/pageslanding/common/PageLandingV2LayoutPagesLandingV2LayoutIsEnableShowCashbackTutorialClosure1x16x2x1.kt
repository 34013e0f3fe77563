package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talterio.android.hktvmall.ui.utils.TutorialHelper

internal class PageLandingV2LayoutPagesLandingV2LayoutIsEnableShowCashbackTutorialClosure1x16x2x1(
    private val tutorialState: TutorialHelper.TutorialState,
    private val landingSections: MutableState<List<PagesLandingV2Section>>,
    private val uiState: State<PagesLandingV2UiState>,
    private val cashbackLastTimeShow: State<Long>,
) : () -> Boolean {
    /**
     * Reads all four states inside the call, so a change to any of them yields a fresh result.
     */
    override fun invoke(): Boolean = TutorialHelper.getShowCashbackTutorialState(
        landingSections.value,
        uiState.value.isLoading,
        cashbackLastTimeShow.value,
        tutorialState
    )
}
