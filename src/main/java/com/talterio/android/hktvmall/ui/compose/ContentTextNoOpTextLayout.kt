/*
 * Default onTextLayout for ContentText, which stores each result itself before calling this, so
 * discarding it loses nothing.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.ui.text.TextLayoutResult
import kotlin.jvm.internal.Lambda

internal object ContentTextNoOpTextLayout : Lambda<Unit>(1),
    (TextLayoutResult) -> Unit {
    /**
     * Layout results are not needed by this caller.
     */
    override fun invoke(it: TextLayoutResult) {
        // nothing to do
    }
}
