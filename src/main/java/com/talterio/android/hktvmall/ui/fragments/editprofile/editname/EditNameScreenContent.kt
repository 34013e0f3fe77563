/*
 * Draws the edit-name screen body inside the scaffold padding: a column holding the scrolling
 * form, the confirm button and a bottom spacer. It also shows the discard-changes prompt whenever
 * dialogState holds a value. Field edits travel through EditScrollContent straight to the
 * fragment's view model as EditNameUiAction values. The confirm click sends ConfirmButtonClick the
 * same way, after hiding the keyboard and logging analytics, and is enabled only while
 * confirmButtonState.isEnable is true. The caller owns dialogState and shares it with this class:
 * the caller sets it to ask for the prompt, and this class clears it when either prompt button is
 * pressed.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editname

import com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography.EditConfirmButton
import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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

/**
 * Screen body for the edit-name scaffold, taking its padding and wiring UI events to the
 * fragment's view model.
 */
internal class EditNameScreenContent(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val uiState: EditNameUiState,
    private val fragment: EditNameFragment,
    private val context: Context,
    private val dialogState: MutableState<EditNameUiEvent.DisplayDiscardUpdatePrompt?>
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(padding: PaddingValues) {
        // fillMaxHeight gives the column the full padded height, which the weighted scroll area
        // needs so it has a bounded space to divide.
        Column(
            Modifier
                .padding(padding)
                .fillMaxHeight()
                .pointerInput(Unit) {
                    // Any press anywhere in the column hides the keyboard and clears focus, so
                    // tapping outside a field dismisses editing.
                    detectTapGestures(
                        onPress = EditNameTapToHideKeyboard(keyboardController, focusManager)
                    )
                }
        ) {
            // The weight lets the scroll content take all height left after the button and spacer,
            // which keeps the button at the bottom.
            val moduleModifier = Modifier.fillMaxWidth().weight(1f)
            // Each form event goes unchanged to viewModel.onAction. fragment.viewModel is read
            // again on every event, not captured once.
            EditScrollContent(
                modifier = moduleModifier,
                uiState = uiState,
                onEvent = { event -> fragment.viewModel.onAction(event) }
            )
            // Keyboard and focus are cleared before the confirm action is sent, so no field still
            // holds focus while the view model handles it.
            EditConfirmButton(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                enabled = uiState.confirmButtonState.isEnable,
                onClick = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                    EditNameAnalytics.ClickConfirm.ping(context)
                    fragment.viewModel.onAction(EditNameUiAction.ConfirmButtonClick)
                })
            // The spacer keeps 16dp between the confirm button and the bottom of the padded area.
            Spacer(modifier = Modifier.height(16.dp))
        }
        // A pending dialog state asks whether unsaved changes should be discarded
        if (dialogState.value != null) {
            // Both buttons reset the dialog state to null first, which removes the prompt on the
            // next recomposition; confirm then performs the back navigation.
            ShowConfirmDiscardChangesPrompt(
                show = true,
                onDismiss = {
                    dialogState.value = null
                    EditNameAnalytics.ClickDiscardChangeCancel.ping(context)
                },
                onConfirm = {
                    dialogState.value = null
                    EditNameAnalytics.ClickDiscardChangeConfirm.ping(context)
                    fragment.fragmentActivity.onBackPressed()
                }
            )
        }
    }
}
