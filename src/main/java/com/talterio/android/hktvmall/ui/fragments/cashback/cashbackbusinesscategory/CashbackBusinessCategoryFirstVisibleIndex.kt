/*
 * Function object that returns the list's first visible item index at call time, so callers always
 * get the current scroll position.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory

import androidx.compose.foundation.lazy.LazyListState

/** Reads the index of the first visible item of the list. */
internal class CashbackBusinessCategoryFirstVisibleIndex(
    private val listState: LazyListState
) : () -> Int {
    /**
     * Counts every list item, including the trailing spacer item.
     */
    override fun invoke(): Int {
        return listState.firstVisibleItemIndex
    }
}
