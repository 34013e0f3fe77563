/*
 * Tab selection callback for the store terms supplementary info; the index is written as given,
 * with no range check, to the caller's MutableState.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productDetailsCard

import androidx.compose.runtime.MutableState

/**
 * Stores the chosen index in shared state, which triggers recomposition of its readers.
 */
internal class SupplementaryInfoStoreTncTabSelect(
	private val selected: MutableState<Int>,
) : (Int) -> Unit {
	override fun invoke(index: Int) {
		selected.value = index
	}
}
