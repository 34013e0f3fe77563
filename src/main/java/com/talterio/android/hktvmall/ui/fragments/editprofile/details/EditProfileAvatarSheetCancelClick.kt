/*
 * Cancel handler for the avatar bottom sheet that pings the cancel analytics event and then clears
 * the shared visibility flag.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.ui.fragments.editprofile.ProfileImageEditAnalytics

internal class EditProfileAvatarSheetCancelClick(
  private val view: ComposeView,
  private val showAvatarEditBottomSheet: MutableState<Boolean>
) : () -> Unit {
  /**
   * Cancel only records the event and hides the sheet; no picker or permission request starts.
   */
  override fun invoke() {
    ProfileImageEditAnalytics.ClickCancel.ping(view.context)
    // The dismiss handler clears the same flag, so cancel and dismiss leave the sheet equally
    // hidden. Only cancel sends an event.
    showAvatarEditBottomSheet.value = false
  }
}
