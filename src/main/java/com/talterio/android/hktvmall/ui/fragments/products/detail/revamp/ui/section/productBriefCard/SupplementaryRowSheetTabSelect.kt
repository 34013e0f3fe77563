/*
 * Adapts a MutableState<Int> into an (Int) -> Unit tab-select callback.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.runtime.MutableState

internal class SupplementaryRowSheetTabSelect(
    private val selected: MutableState<Int>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Overwrites the index as given, with no range check, so composables reading the state
        // update.
        selected.value = index
    }
}
