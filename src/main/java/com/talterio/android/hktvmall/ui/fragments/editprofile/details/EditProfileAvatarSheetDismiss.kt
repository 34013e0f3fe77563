/*
 * Dismiss callback for the avatar bottom sheet. It only clears the shared visibility flag and,
 * unlike the cancel row, sends no analytics event.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.runtime.MutableState

internal class EditProfileAvatarSheetDismiss(
  private val showAvatarEditBottomSheet: MutableState<Boolean>
) : () -> Unit {
  /**
   * Dismiss callback. Clearing the flag hides the avatar bottom sheet.
   */
  override fun invoke() {
    showAvatarEditBottomSheet.value = false
  }
}
