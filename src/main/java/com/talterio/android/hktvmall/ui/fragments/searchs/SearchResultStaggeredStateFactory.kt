/*
 * The counterpart of SearchResultGridStateFactory for the staggered layout. Callers that want to
 * keep a scroll position must hold on to the returned state themselves.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

// Creates the staggered grid state with its default first index and offset.
internal object SearchResultStaggeredStateFactory : () -> LazyStaggeredGridState {
    /**
     * Returns a new instance on every call, so no state is shared between invocations.
     */
    override fun invoke(): LazyStaggeredGridState {
        return LazyStaggeredGridState()
    }
}
