/*
 * When tapped, reads the current profile state, sends a cancel event built from the icon URL
 * through the view's context, and clears the prompt flag shared with the confirm and dismiss
 * handlers.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.ui.fragments.editprofile.ProfileImageDeleteAnalytics

/**
 * Cancel handler for the delete-image prompt: logs the cancel event and then closes the prompt.
 */
internal class DeleteAvatarPromptCancelClick(
    private val view: ComposeView,
    private val uiState: State<EditProfileUiState>,
    private val showConfirmDeleteProfilePrompt: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The icon URL is read at click time. If there is no user detail or no icon URL, an empty
        // string is logged instead.
        val eventUri = uiState.value.kocUserDetail?.profileIconUrl ?: ""
        // ClickCancel is built from the URL or the empty fallback.
        val analytics = ProfileImageDeleteAnalytics.ClickCancel(eventUri)
        // The ping uses the ComposeView's context.
        analytics.ping(view.context)
        // The prompt is hidden after the event is sent. No avatar action is dispatched.
        showConfirmDeleteProfilePrompt.value = false
    }
}
