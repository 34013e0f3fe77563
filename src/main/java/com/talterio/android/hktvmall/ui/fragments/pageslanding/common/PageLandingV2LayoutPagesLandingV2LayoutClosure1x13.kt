package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Detects taps in the pointer input scope and hands them to a handler bound to the focus manager.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x13(private val focusManager: FocusManager) :
        suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // Only taps are detected here; the handler is built once per pointer-input invocation and
        // keeps the same focus manager for every tap.
        scope.detectTapGestures(onTap = PageLandingV2LayoutPagesLandingV2LayoutClosure1x13x1(focusManager))
    }
}
