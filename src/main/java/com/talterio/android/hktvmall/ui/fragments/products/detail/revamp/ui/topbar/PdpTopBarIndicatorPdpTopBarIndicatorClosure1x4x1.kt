package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import g0.j_2

/**
 * Supplies the currently visible items of the outer list, read as a snapshot source.
 */
internal class PdpTopBarIndicatorPdpTopBarIndicatorClosure1x4x1(
    private val outerState: LazyStaggeredGridState
) : () -> List<j_2> {

    override fun invoke(): List<j_2> {
        return outerState.s().f()
    }
}
