/*
 * Draws the content, then a full-size rectangle of the background colour whose alpha comes from
 * shared state at each draw.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.runtime.State

internal class OtherLandingCollapsedCoverDrawing(
    private val contentBackgroundColor: Color,
    private val collapsedCoverAlphaState: State<Float>,
): (ContentDrawScope) -> Unit {

    override fun invoke(drawWithContent: ContentDrawScope) {
        // Content is drawn first so the cover lands on top: alpha 0 leaves it fully visible, and
        // alpha 1 hides it.
        drawWithContent.drawContent()
        // Covers the drawn content with the background colour at the current collapsed alpha
        drawWithContent.drawRect(
            color = contentBackgroundColor.copy(alpha = collapsedCoverAlphaState.value)
        )
    }
}
