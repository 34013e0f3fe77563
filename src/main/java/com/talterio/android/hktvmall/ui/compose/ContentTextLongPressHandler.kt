/*
 * Long-press callback that reads the TextLayoutResult ContentText keeps in shared state at the
 * moment of the press, not at construction, and passes onLongPress the character offset under the
 * touch.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextLayoutResult
import kotlin.jvm.internal.Lambda

internal class ContentTextLongPressHandler(
    private val layoutResult: MutableState<TextLayoutResult?>,
    private val onLongPress: (Int) -> Unit
) : Lambda<Unit>(1), (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Nothing happens if the press lands before the text has been laid out; otherwise the
        // press position becomes a character offset.
        layoutResult.value?.let { i -> onLongPress(i.getOffsetForPosition(offset)) }
    }
}
