/*
 * Handles the take photo row of the avatar sheet by pinging the take-photo event, hiding the sheet
 * and requesting camera permission through the given launcher.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.ui.fragments.editprofile.ProfileImageEditAnalytics

internal class EditProfileAvatarSheetTakePhotoClick(
  private val view: ComposeView,
  private val takeAvatarPermissionLauncher: ActivityResultLauncher<String>,
  private val showAvatarEditBottomSheet: MutableState<Boolean>
) : () -> Unit {
  /**
   * Camera path of the avatar menu. The sheet is closed first, then the CAMERA permission is
   * requested through the launcher; the photo is taken only after that result arrives.
   */
  override fun invoke() {
    ProfileImageEditAnalytics.ClickTakePhoto.ping(view.context)
    showAvatarEditBottomSheet.value = false
    // The launcher takes a permission string, so only the permission request starts here. What
    // happens on grant or denial is decided by the launcher's registered callback.
    takeAvatarPermissionLauncher.launch(android.Manifest.permission.CAMERA)
  }
}
