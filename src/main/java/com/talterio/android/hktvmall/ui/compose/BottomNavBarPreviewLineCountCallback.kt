/*
 * Int callback for previews that discards the line count passed to it.
 */
package com.talterio.android.hktvmall.ui.compose

/**
 * No-op tab-index callback, so a preview can render without wiring real click handling.
 */
internal object BottomNavBarPreviewLineCountCallback : Function1<Int, Unit> {
    override fun invoke(lineCount: Int) {}
}
