/*
 * Drops any current focus while the staggered grid is scrolling and leaves focus alone when it is
 * idle. It reads the scroll state only at the moment it is called.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.ui.focus.FocusManager

/**
 * Clear focus when scrolling
 */
internal fun clearFocusWhenScrolling(
    lazyStaggeredGridState: LazyStaggeredGridState,
    focusManager: FocusManager
) {
    if (lazyStaggeredGridState.isScrollInProgress) {
        focusManager.clearFocus()
    }
}
