package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

/**
 * The index is ignored, so every item gets the same span.
 */
internal object SearchResultScreenSearchResultScreenClosure3x1x3x1x3 : (Int) -> StaggeredGridItemSpan {
    override fun invoke(index: Int): StaggeredGridItemSpan = StaggeredGridItemSpan.SingleLane
}
