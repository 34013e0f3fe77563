/*
 * Handles the pick photo row of the avatar sheet. It pings the choose-from-library event, hides
 * the sheet through the shared flag, then launches the system visual media picker limited to
 * images. The picked result goes to the callback registered with pickAvatarLauncher, not to this
 * class.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.ui.fragments.editprofile.ProfileImageEditAnalytics

internal class EditProfileAvatarSheetPickPhotoClick(
  private val view: ComposeView,
  private val pickAvatarLauncher: ActivityResultLauncher<PickVisualMediaRequest>,
  private val showAvatarEditBottomSheet: MutableState<Boolean>
) : () -> Unit {
  /**
   * Picker path of the avatar menu.
   */
  override fun invoke() {
    // The ping comes first, so the tap is already recorded even if launching the picker throws.
    ProfileImageEditAnalytics.ClickChooseFromLibrary.ping(view.context)
    // The sheet is closed before launching so it is already gone when the picker returns.
    showAvatarEditBottomSheet.value = false
    // ImageOnly limits the system picker to images, so videos cannot be picked as an avatar.
    pickAvatarLauncher.launch(
      PickVisualMediaRequest(
        ActivityResultContracts.PickVisualMedia.ImageOnly
      )
    )
  }
}
