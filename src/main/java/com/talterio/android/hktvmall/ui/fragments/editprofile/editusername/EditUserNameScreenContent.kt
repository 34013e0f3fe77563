/*
 * Draws the edit-user-name screen body inside the scaffold padding: a full-size column with the
 * scrolling form, the confirm button and a bottom spacer. It also shows the discard-changes prompt
 * while dialogState holds a value. Text edits go from EditScrollContent straight to the fragment's
 * view model. The confirm click first hides the keyboard and clears focus, then logs analytics,
 * then sends ConfirmButtonClick. The caller owns dialogState and sets it to request the prompt;
 * this class only clears it.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editusername

import com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography.EditConfirmButton
import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.ShowConfirmDiscardChangesPrompt

// Body of the edit user name screen, laid out inside the scaffold's padding
internal class EditUserNameScreenContent(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val uiState: EditUserNameUiState,
    private val fragment: EditUserNameFragment,
    private val context: Context,
    private val dialogState: MutableState<EditUserNameUiEvent.DisplayDiscardUpdatePrompt?>
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(padding: PaddingValues) {
        // fillMaxSize gives the column the whole padded area, so the weighted scroll content has a
        // bounded height to fill.
        Column(
            modifier = Modifier.padding(padding)
                .fillMaxSize()
                .pointerInput(Unit) {
                    // The tap detector only reports the press; clearing focus and hiding the
                    // keyboard are left to the callback, so tapping empty space closes the
                    // keyboard.
                    detectTapGestures(
                        onPress = EditUserNameTapToHideKeyboard(keyboardController, focusManager)
                    )
                }
        ) {
            // Weight 1f lets the scroll area fill the height the button and spacer leave over,
            // keeping the button pinned to the bottom.
            EditScrollContent(
                modifier = Modifier.fillMaxWidth().weight(1f),
                uiState = uiState) { event ->
                fragment.viewModel.onAction(event)
            }

            // The button is enabled only when confirmButtonState.isEnable is true. Keyboard and
            // focus are dropped before the action is sent, so no field keeps focus while the view
            // model handles the confirm.
            EditConfirmButton(
                modifier = Modifier.padding(horizontal = 16.dp),
                enabled = uiState.confirmButtonState.isEnable,
                onClick = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                    EditUsernameAnalytics.ClickConfirm.ping(context)
                    fragment.viewModel.onAction(EditUserNameUiAction.ConfirmButtonClick)
                })
            // Keeps 16dp between the button and the bottom of the padded area.
            Spacer(modifier = Modifier.height(16.dp))
        }
        // A non-null value means the discard prompt is showing; the Unit payload carries no data,
        // so setting it back to null is the only way to close it.
        if (dialogState.value != null) {
            // onDismiss only closes the prompt and logs the cancel. onConfirm closes the prompt,
            // logs the confirm, and then leaves through the activity's back press.
            ShowConfirmDiscardChangesPrompt(
                show = true,
                onDismiss = {
                    dialogState.value = null
                    EditUsernameAnalytics.ClickDiscardChangeCancel.ping(context)

                },
                onConfirm = {
                    dialogState.value = null
                    EditUsernameAnalytics.ClickDiscardChangeConfirm.ping(context)
                    fragment.fragmentActivity.onBackPressed()
                })
        }
    }
}
