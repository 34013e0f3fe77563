/*
 * A click callback that stores "A" in the selection state through MockSectionColumn.setSelected.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.runtime.MutableState

// Selects option "A".
internal class ComposableSingletonsMockSectionKtClosure6x1x4x3x1x1x1(
    private val selectedState: MutableState<String?>
) : () -> Unit {

    override fun invoke() {
        // Repeated calls keep "A"; nothing here clears or toggles it.
        MockSectionColumn.setSelected(selectedState, "A")
    }
}
