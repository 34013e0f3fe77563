/*
 * Suspend function class that the avatar sheet content passes to LaunchedEffect. It sends one
 * screen-view analytics event each time the sheet's menu enters composition.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.ui.platform.ComposeView
import kotlinx.coroutines.CoroutineScope

internal class EditProfileAvatarSheetViewEffect(
  private val view: ComposeView
) : suspend (CoroutineScope) -> Unit {
  /**
   * Runs as a suspend effect when the edit menu is shown. The scope is unused; it only sends the
   * screen-view event.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    EditProfileAnalytics.ViewScreenEditProfileImageEditMenu.ping(view.context)
  }
}
