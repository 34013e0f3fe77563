/*
 * Handles the avatar delete tap by logging an analytics event with the view's context, then
 * setting the shared flag that shows the delete confirmation prompt.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView

internal class EditProfileAvatarDeleteClick(
  private val view: ComposeView,
  private val showConfirmDeleteProfilePrompt: MutableState<Boolean>
) : () -> Unit {
  /**
   * Only raises the confirmation prompt; the image is not deleted until the user confirms.
   */
  override fun invoke() {
    // The ping happens before the flag changes, so the tap is recorded whatever the prompt later
    // does.
    EditProfileAnalytics.ClickDeleteProfileImage.ping(view.context)
    showConfirmDeleteProfilePrompt.value = true
  }
}
