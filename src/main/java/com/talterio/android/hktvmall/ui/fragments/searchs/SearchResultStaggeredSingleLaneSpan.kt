/*
 * A span function for staggered product items in which each item takes exactly one lane; for
 * example, index 0 and index 99 both give SingleLane.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

/**
 * The index is ignored, so every item gets the same span.
 */
internal object SearchResultStaggeredSingleLaneSpan : (Int) -> StaggeredGridItemSpan {
    override fun invoke(index: Int): StaggeredGridItemSpan = StaggeredGridItemSpan.SingleLane
}
