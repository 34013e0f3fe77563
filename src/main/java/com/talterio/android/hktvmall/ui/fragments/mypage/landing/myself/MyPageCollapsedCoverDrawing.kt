/*
 * Draw-with-content callback that lays a tinted rectangle over the content already drawn. The
 * tint's alpha is read from a State on every draw; for example, an alpha of 0.5 leaves the content
 * showing through a half-opaque cover.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/**
 * Draws the content, then covers it with the content background colour
 * at the current collapsed cover alpha.
 * */
internal class MyPageCollapsedCoverDrawing(
    private val contentBackgroundColor: Color,
    private val collapsedCoverAlpha: State<Float>
) : (ContentDrawScope) -> Unit {
    /**
     * copy replaces the colour's own alpha instead of multiplying it, so a colour defined at alpha
     * 0.8 is drawn at exactly the state's value. Because the alpha is read while drawing, a change
     * to it is picked up on the next draw without rebuilding this object.
     */
    override fun invoke(content: ContentDrawScope) {
        // The content is drawn first so the rectangle lands on top; an alpha of 0 leaves the
        // content fully visible and 1 hides it under the background colour.
        content.drawContent()
        // The rectangle has no size or offset given, so it fills the whole draw area.
        content.drawRect(
            color =
                contentBackgroundColor
                    .copy(alpha = collapsedCoverAlpha.value)
        )
    }
}
