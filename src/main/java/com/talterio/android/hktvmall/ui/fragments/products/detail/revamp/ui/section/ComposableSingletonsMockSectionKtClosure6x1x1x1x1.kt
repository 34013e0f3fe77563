package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

// Switches to the first tab with the default header and shows the section.
internal class ComposableSingletonsMockSectionKtClosure6x1x1x1x1(
    private val useCustomHeaderState: MutableState<Boolean>,
    private val tabState: MutableIntState,
    private val visibleState: MutableState<Boolean>
) : () -> Unit {

    /**
     * Sets all three states together. Tab index 0 is the first tab and pairs with the default
     * header (false), unlike the second tab's handler.
     */
    override fun invoke() {
        MockSectionBlock.setUseCustomHeader(useCustomHeaderState, false)
        MockSectionBlock.setTab(tabState, 0)
        MockSectionBlock.setVisible(visibleState, true)
    }
}
