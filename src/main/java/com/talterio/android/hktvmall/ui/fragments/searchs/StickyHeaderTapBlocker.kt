package com.talterio.android.hktvmall.ui.fragments.searchs

// No-op action for the sticky header.
internal object StickyHeaderTapBlocker : () -> Unit {
    /**
     * Intentionally empty, so invoking it has no effect.
     */
    override fun invoke() {
    }
}
