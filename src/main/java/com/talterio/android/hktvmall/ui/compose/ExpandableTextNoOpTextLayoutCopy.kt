/*
 * Second no-op layout callback with the same body as ExpandableTextNoOpTextLayout; each result
 * passed in is discarded.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.ui.text.TextLayoutResult
import kotlin.jvm.internal.Lambda

internal object ExpandableTextNoOpTextLayoutCopy : Lambda<Unit>(1),
    (TextLayoutResult) -> Unit {
    /**
     * Layout results are ignored here.
     */
    override fun invoke(it: TextLayoutResult) {
    }
}
