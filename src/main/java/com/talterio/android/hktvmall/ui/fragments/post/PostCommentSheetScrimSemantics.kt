/*
 * Provides a stateless semantics block shared by every scrim; because it sets nothing inside
 * clearAndSetSemantics, accessibility services get no label or click action for the scrim.
 */
package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object PostCommentSheetScrimSemantics : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Left empty so clearing semantics leaves the scrim with no accessibility properties.
     */
    override fun invoke(clearAndSetSemantics: SemanticsPropertyReceiver) {
        // Intentionally empty
    }
}
