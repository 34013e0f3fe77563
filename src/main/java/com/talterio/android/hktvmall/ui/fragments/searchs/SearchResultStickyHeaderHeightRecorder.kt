/*
 * A size callback that keeps only the height: a measured 360 x 48 px header stores 48 in the
 * shared int state, and the width is dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize

// Records the measured height of the sticky header.
internal class SearchResultStickyHeaderHeightRecorder(
    private val stickyHeaderHeightPxDelegate: MutableIntState
) : (IntSize) -> Unit {
    /**
     * Stores only the height in pixels; the anchor saved on a mode switch uses it as the header
     * offset.
     */
    override fun invoke(value: IntSize) {
        stickyHeaderHeightPxDelegate.intValue = value.height
    }
}
