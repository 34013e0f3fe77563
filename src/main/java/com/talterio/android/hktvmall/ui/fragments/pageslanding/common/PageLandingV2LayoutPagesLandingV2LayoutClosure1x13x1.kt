package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

/**
 * Any tap position clears focus. The Offset itself is not used.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x13x1(private val focusManager: FocusManager) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        focusManager.clearFocus()
    }
}
