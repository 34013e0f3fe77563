/*
 * A no-argument callback that writes false to the visibility state it was given, through
 * MockSectionBlock.setVisible.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.runtime.MutableState

// Hides the section.
internal class ComposableSingletonsMockSectionKtClosure6x1x2x1(
    private val visibleState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // This sets rather than toggles, so repeated calls leave it false.
        MockSectionBlock.setVisible(visibleState, false)
    }
}
