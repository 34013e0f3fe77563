package com.talterio.android.hktvmall.ui.fragments.post.details

import androidx.compose.runtime.MutableState

/**
 * Holds the overlay flag as shared Compose state, so flipping it recomposes every reader of the
 * same state.
 */
internal class PostDetailImageViewerOverlayToggle(
    val overlayVisible: MutableState<Boolean>
): Function0<Unit> {

    // Toggles whether the viewer overlay is shown
    override fun invoke() {
        // Reads then writes the same state, so each call inverts it; two calls restore the
        // original value.
        overlayVisible.value = !overlayVisible.value
    }
}
