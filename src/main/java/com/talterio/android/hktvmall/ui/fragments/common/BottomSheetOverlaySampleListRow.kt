/*
 * Item composable for the sample sheet's lazy list: each row is a Text of its index, so row 7
 * shows 7.
 */
package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Row content for the lazy list; only the index is shown, the item scope is unused.
 */
internal object BottomSheetOverlaySampleListRow : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope, index: Int) {
        Text(index.toString())
    }
}
