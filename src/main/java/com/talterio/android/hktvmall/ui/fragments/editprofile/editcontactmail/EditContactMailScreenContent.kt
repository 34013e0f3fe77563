/*
 * Lays out the contact mail edit screen: the scrolling form, a confirm button and a
 * discard-changes prompt. Unlike the biography screen, the button's enabled flag comes from
 * uiState.confirmButtonState, not from a length check in the UI. Text edits and the confirm click
 * become actions on the fragment's view model. The prompt shows while the shared dialogState is
 * non-null.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editcontactmail

import com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography.EditConfirmButton
import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.ShowConfirmDiscardChangesPrompt

/**
 * Scaffold content for the edit screen; all actions go through the fragment's view model, and
 * dialogState is shared so the discard prompt can be opened from elsewhere.
 */
internal class EditContactMailScreenContent(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val uiState: EditContactMailUiState,
    private val fragment: EditContactMailFragment,
    private val context: Context,
    private val dialogState: MutableState<EditContactMailUiEvent.DisplayDiscardUpdatePrompt?>,
) : @Composable (PaddingValues) -> Unit {
    /**
     * Applies the scaffold padding before anything else, so the content stays inside the
     * scaffold's bars.
     */
    @Composable
    override fun invoke(padding: PaddingValues) {
        // Unlike the biography screen, the column adds imePadding, so its children move up above
        // the soft keyboard while it is shown.
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Any press on the screen hides the keyboard and clears focus, so tapping
                    // outside the field dismisses input.
                    detectTapGestures(
                        onPress = EditContactMailTapToHideKeyboard(keyboardController, focusManager)
                    )
                }
                .imePadding()
        ) {
            // Weight 1f lets the scroll area take the leftover height, keeping the confirm button
            // pinned at the bottom above the IME padding.
            EditScrollContent(
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
                uiState,
                { event -> fragment.viewModel.onAction(event) }
            )
            // Keyboard and focus are dropped before the confirm action so the field commits and
            // the keyboard is not left over any result UI.
            EditConfirmButton(
                modifier = Modifier.padding(horizontal = 16.dp),
                enabled = uiState.confirmButtonState.isEnable,
                onClick = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                    EditContactEmailAnalytics.ClickConfirm.ping(context)
                    fragment.viewModel.onAction(EditContactMailUiAction.ConfirmButtonClick)
                }
            )
            // Leaves a fixed 16dp gap under the button.
            Spacer(Modifier.height(16.dp))
        }

        // A pending dialog state means unsaved changes are about to be discarded
        if (dialogState.value != null) {
            // Both buttons reset dialogState to null first, which removes the prompt on the next
            // recomposition.
            ShowConfirmDiscardChangesPrompt(
                true,
                {
                    // Cancel only closes the prompt; the screen and its unsaved edits stay.
                    dialogState.value = null
                    // Only the cancel event is recorded; no action reaches the view model.
                    EditContactEmailAnalytics.ClickDiscardChangeCancel.ping(context)
                },
                {
                    // Confirm also clears the flag, so the prompt is not left pending once back
                    // navigation runs.
                    dialogState.value = null
                    // The discard confirmation is recorded before leaving the screen.
                    EditContactEmailAnalytics.ClickDiscardChangeConfirm.ping(context)
                    // Back is only triggered after the user confirms the discard, so the edits are
                    // dropped deliberately.
                    fragment.fragmentActivity.onBackPressed()
                }
            )
        }
    }
}
