/*
 * Handles presses from the contact mail screen's tap detector. It ignores the press position and
 * acts on press down without waiting for release, so any touch ends editing at once.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editcontactmail

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Press handler for the edit screen: hides the keyboard and clears focus.
 */
internal class EditContactMailTapToHideKeyboard(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager
) : suspend (PressGestureScope, Offset) -> Unit {

    /**
     * Any press on the screen ends editing: the keyboard is hidden when a controller exists, then
     * focus is cleared so no field stays active.
     */
    override suspend fun invoke(pressGestureScope: PressGestureScope, offset: Offset) {
        keyboardController?.hide()
        focusManager.clearFocus()
    }
}
