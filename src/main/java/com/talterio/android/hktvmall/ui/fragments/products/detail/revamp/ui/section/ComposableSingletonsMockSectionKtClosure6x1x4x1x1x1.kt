/*
 * A no-argument callback that sets the shared visibility state to false through
 * MockSectionBlock.setVisible.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.runtime.MutableState

// Hides the section.
internal class ComposableSingletonsMockSectionKtClosure6x1x4x1x1x1(
    private val visibleState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Calling it when the section is already hidden changes nothing.
        MockSectionBlock.setVisible(visibleState, false)
    }
}
