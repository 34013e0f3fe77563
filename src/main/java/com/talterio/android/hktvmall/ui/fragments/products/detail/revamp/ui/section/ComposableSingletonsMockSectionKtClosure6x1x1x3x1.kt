package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

// Switches to the third tab with the default header and shows the section.
internal class ComposableSingletonsMockSectionKtClosure6x1x1x3x1(
    private val useCustomHeaderState: MutableState<Boolean>,
    private val tabState: MutableIntState,
    private val visibleState: MutableState<Boolean>
) : () -> Unit {

    /**
     * Tab index 2 is the third tab and uses the default header (false), so leaving the second tab
     * here also switches the custom header off.
     */
    override fun invoke() {
        MockSectionBlock.setUseCustomHeader(useCustomHeaderState, false)
        MockSectionBlock.setTab(tabState, 2)
        MockSectionBlock.setVisible(visibleState, true)
    }
}
