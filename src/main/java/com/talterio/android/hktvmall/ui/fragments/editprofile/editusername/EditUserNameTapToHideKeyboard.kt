/*
 * Serves as the onPress callback that detectTapGestures runs for every press on the edit-user-name
 * body. It ignores the press scope and offset, so where the press lands does not matter.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editusername

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Takes a nullable keyboard controller because the platform may provide none; focus is still
 * cleared in that case.
 */
internal class EditUserNameTapToHideKeyboard(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager
) : suspend (PressGestureScope, Offset) -> Unit {

    // Hides the soft keyboard and drops focus when the screen is pressed
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        // The keyboard is hidden before focus is cleared, so it is dismissed even if clearing
        // focus does not close it.
        keyboardController?.hide()
        // Runs after the hide call, whether or not a controller was present.
        focusManager.clearFocus()
    }
}
