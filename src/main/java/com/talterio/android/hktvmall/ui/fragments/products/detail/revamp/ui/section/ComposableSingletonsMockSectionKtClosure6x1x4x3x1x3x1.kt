/*
 * A click callback that writes null to the selection state, which its String? type allows.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.runtime.MutableState

// Clears the selection.
internal class ComposableSingletonsMockSectionKtClosure6x1x4x3x1x3x1(
    private val selectedState: MutableState<String?>
) : () -> Unit {

    override fun invoke() {
        // After this, neither "A" nor "B" is held until another callback sets one.
        MockSectionColumn.setSelected(selectedState, null)
    }
}
