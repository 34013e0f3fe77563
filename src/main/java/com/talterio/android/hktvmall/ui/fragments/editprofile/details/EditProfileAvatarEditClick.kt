/*
 * Click handler for avatar edit. It records an analytics event, then opens the avatar bottom sheet
 * through a MutableState shared with the composition.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView

internal class EditProfileAvatarEditClick(
  private val view: ComposeView,
  private val showAvatarEditBottomSheet: MutableState<Boolean>
) : () -> Unit {
  /**
   * Records the tap, then sets the flag that the composition reads to show the avatar bottom
   * sheet.
   */
  override fun invoke() {
    EditProfileAnalytics.ClickEditProfileImage.ping(view.context)
    // The dismiss, cancel, pick photo and take photo handlers all clear this same flag.
    showAvatarEditBottomSheet.value = true
  }
}
