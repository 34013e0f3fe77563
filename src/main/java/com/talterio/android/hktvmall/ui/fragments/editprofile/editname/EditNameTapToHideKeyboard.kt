/*
 * Implements the onPress callback that detectTapGestures runs on the edit-name screen. Each press
 * hides the soft keyboard when a controller exists and then clears focus; the press scope and
 * position are never read.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editname

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.SoftwareKeyboardController

// Tap handler that hides the soft keyboard and clears the current focus.
internal class EditNameTapToHideKeyboard(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager
) : suspend (PressGestureScope, Offset) -> Unit {

    /**
     * The tap offset is ignored; any tap hides the keyboard.
     */
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        // The controller may be null when no software keyboard is available, so hiding is skipped
        // then.
        keyboardController?.hide()
        // Runs even when no keyboard controller was given.
        focusManager.clearFocus()
    }
}
