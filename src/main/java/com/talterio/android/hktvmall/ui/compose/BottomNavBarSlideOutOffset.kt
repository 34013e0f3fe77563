/*
 * Slide-out counterpart with the same body, so the offset equals the full height passed in.
 */
package com.talterio.android.hktvmall.ui.compose

/**
 * Identity mapping: the value passes through unchanged, e.g. 40 gives 40.
 */
internal object BottomNavBarSlideOutOffset : Function1<Int, Int> {
    override fun invoke(fullHeight: Int): Int {
        return fullHeight
    }
}
