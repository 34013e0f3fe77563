/*
 * A click callback that stores "B" in the selection state through MockSectionColumn.setSelected.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.runtime.MutableState

// Selects option "B".
internal class ComposableSingletonsMockSectionKtClosure6x1x4x3x1x2x1(
    private val selectedState: MutableState<String?>
) : () -> Unit {

    override fun invoke() {
        // Repeated calls keep "B"; this replaces any earlier choice such as "A".
        MockSectionColumn.setSelected(selectedState, "B")
    }
}
