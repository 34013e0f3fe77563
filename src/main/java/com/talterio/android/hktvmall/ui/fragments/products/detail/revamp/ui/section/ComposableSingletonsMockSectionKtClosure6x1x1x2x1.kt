package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

// Switches to the second tab with the custom header and shows the section.
internal class ComposableSingletonsMockSectionKtClosure6x1x1x2x1(
    private val useCustomHeaderState: MutableState<Boolean>,
    private val tabState: MutableIntState,
    private val visibleState: MutableState<Boolean>
) : () -> Unit {

    /**
     * Tab index 1 is the only one shown here that pairs with the custom header (true). The first
     * and third tabs set it back to false.
     */
    override fun invoke() {
        MockSectionBlock.setUseCustomHeader(useCustomHeaderState, true)
        MockSectionBlock.setTab(tabState, 1)
        MockSectionBlock.setVisible(visibleState, true)
    }
}
