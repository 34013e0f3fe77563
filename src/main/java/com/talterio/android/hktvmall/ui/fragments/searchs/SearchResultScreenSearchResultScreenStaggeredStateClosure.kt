package com.talterio.android.hktvmall.ui.fragments.searchs

import g0.h0_2

// Creates the staggered grid state with its default first index and offset.
internal object SearchResultScreenSearchResultScreenStaggeredStateClosure : () -> h0_2 {
    /**
     * Returns a new instance on every call, so no state is shared between invocations.
     */
    override fun invoke(): h0_2 {
        return h0_2()
    }
}
