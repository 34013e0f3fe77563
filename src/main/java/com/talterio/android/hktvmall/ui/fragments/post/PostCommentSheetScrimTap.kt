/*
 * Acts as the tap callback for the scrim's gesture detector, bound to one dismiss callback when it
 * is constructed.
 */
package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.ui.geometry.Offset

class PostCommentSheetScrimTap(private val onDismissRequest: () -> Unit) : (Offset) -> Unit {
    /**
     * The tap position is ignored: any scrim tap dismisses.
     */
    override fun invoke(it: Offset) = onDismissRequest()
}
