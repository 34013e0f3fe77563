/*
 * Tap counterpart of ContentTextLongPressHandler: each tap reads the layout state that ContentText
 * updates on every layout and passes onClick the tapped character offset, measured against the
 * latest stored layout.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextLayoutResult
import kotlin.jvm.internal.Lambda

internal class ContentTextTapHandler(
    val layoutResult: MutableState<TextLayoutResult?>,
    val onClick: (Int) -> Unit
) : Lambda<Unit>(1), (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Ignored while no layout result is stored; a press maps to the character offset under the
        // touch point.
        layoutResult.value?.let { i ->
            onClick(i.getOffsetForPosition(offset))
        }
    }
}
