/*
 * Confirm path of the delete-avatar prompt. It reads the icon URL from the current state, logs a
 * confirm event, clears the shared prompt flag, then sends DeleteAvatar to the fragment's view
 * model.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.ui.fragments.editprofile.ProfileImageDeleteAnalytics

/**
 * Confirm handler for the delete-image prompt: logs the event, closes the prompt, then asks the
 * view model to delete the avatar.
 */
internal class DeleteAvatarPromptConfirmClick(
    private val view: ComposeView,
    private val fragment: EditProfileFragment,
    private val uiState: State<EditProfileUiState>,
    private val showConfirmDeleteProfilePrompt: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The URL is read before the delete is dispatched, so the event records the icon being
        // removed. It falls back to an empty string when absent.
        val eventUri = uiState.value.kocUserDetail?.profileIconUrl ?: ""
        // ClickConfirm is built from that URL, or from the empty fallback when none exists.
        val analytics = ProfileImageDeleteAnalytics.ClickConfirm(eventUri)
        analytics.ping(view.context)
        // This is the same flag the cancel and dismiss handlers clear, so all three close the
        // prompt.
        showConfirmDeleteProfilePrompt.value = false
        // This is dispatched last, after the prompt is already hidden and the event has been sent.
        fragment.viewModel.onAction(EditProfileUiAction.DeleteAvatar)
    }
}
