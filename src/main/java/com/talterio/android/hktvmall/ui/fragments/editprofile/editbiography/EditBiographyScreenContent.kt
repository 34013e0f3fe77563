/*
 * Lays out the biography edit screen: a scrolling form, a confirm button held at the bottom and a
 * discard-changes prompt. Field edits go to the fragment's view model as actions. Confirm hides
 * the keyboard, clears focus, pings analytics and sends ConfirmButtonClick. dialogState is set
 * elsewhere and only cleared here. uiState is a fixed snapshot held in a val, so new state needs a
 * new instance of this class.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography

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

/**
 * Composable content for the edit screen, taking the scaffold's inner padding; holds the keyboard,
 * focus, state and fragment it needs so the lambda can be passed as an object.
 */
internal class EditBiographyScreenContent(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val uiState: EditBiographyUiState,
    private val fragment: EditBiographyFragment,
    private val context: Context,
    private val dialogState: MutableState<EditBiographyUiEvent.DisplayDiscardUpdatePrompt?>
) : @Composable (PaddingValues) -> Unit {
    /**
     * The scaffold padding is applied first, so the tap area and all content sit inside it.
     */
    @Composable
    override fun invoke(padding: PaddingValues) {
        // The enabled check uses the text length, so a 150-character biography can be confirmed
        // and one of 151 cannot.
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Any press on empty space in the column goes to the handler built from the
                    // keyboard controller and focus manager, which lets a tap outside the field
                    // leave editing.
                    detectTapGestures(
                        onPress = EditBiographyTapToHideKeyboard(keyboardController, focusManager)
                    )
                }
        ) {
            // Weight 1f lets the scroll content take all height left after the confirm button and
            // spacer, keeping the button pinned at the bottom.
            EditScrollContent(
                uiState = uiState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                onEvent = { event -> fragment.viewModel.onAction(event) }
            )
            // Keyboard and focus are dropped before the confirm action is sent, so the field is no
            // longer being edited when the update starts.
            EditConfirmButton(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                // Confirm is only enabled while the biography fits in 150 characters
                enabled = uiState.editState.text.length <= 150,
                onClick = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                    EditBiographyAnalytics.ClickConfirm.ping(context)
                    fragment.viewModel.onAction(EditBiographyUiAction.ConfirmButtonClick)
                })
            // Bottom gap of 16dp between the confirm button and the screen edge.
            Spacer(modifier = Modifier.height(16.dp))
        }

        // A non-null dialogState shows the discard-changes prompt; both callbacks reset it to null
        // so the prompt leaves on the next recomposition, and its actual value is never read.
        dialogState.value?.run {
            // show is always true here, because this call is only reached when dialogState is
            // non-null.
            ShowConfirmDiscardChangesPrompt(
                show = true,
                onDismiss = {
                    dialogState.value = null
                    EditBiographyAnalytics.ClickDiscardChangeCancel.ping(context)
                },
                onConfirm = {
                    dialogState.value = null
                    EditBiographyAnalytics.ClickDiscardChangeConfirm.ping(context)
                    fragment.fragmentActivity.onBackPressed()
                }
            )
        }
    }
}
