/*
 * Supplies a new LazyGridState on each call, starting at first item index 0 with offset 0.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.foundation.lazy.grid.LazyGridState

internal object SearchResultGridStateFactory : () -> LazyGridState {
    /**
     * Builds a fresh grid state, so the grid starts scrolled to the top.
     */
    override fun invoke(): LazyGridState = LazyGridState()
}
