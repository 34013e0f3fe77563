/*
 * Handles presses from the biography screen's tap detector. It hides the soft keyboard when a
 * controller exists and drops focus, so the text field stops editing. It ignores the press scope
 * and position, and acts on press down without waiting for release.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.SoftwareKeyboardController

// Hides the soft keyboard and clears focus when the content is pressed
internal class EditBiographyTapToHideKeyboard(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
) : suspend (PressGestureScope, Offset) -> Unit {

    /**
     * Runs on every press, so tapping outside the text field dismisses the keyboard and ends
     * editing.
     */
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        // The controller can be null when no software keyboard is available; focus is still
        // cleared.
        keyboardController?.hide()
        focusManager.clearFocus()
    }
}
