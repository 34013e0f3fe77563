/*
 * Wraps a Compose MutableState<Int> as an (Int) -> Unit callback that stores the chosen index.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.runtime.MutableState

internal class ProductPriceSectionSelectIndex(
    private val selected: MutableState<Int>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Any Int is stored unchecked; readers of this state recompose.
        selected.value = index
    }
}
