/*
 * Logout tap handler that records an analytics event with the view's context, then calls the
 * fragment's logout.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.ui.platform.ComposeView

internal class EditProfileLogoutClick(
  private val view: ComposeView,
  private val fragment: EditProfileFragment
) : () -> Unit {
  /**
   * Pings analytics first, so the event still carries the view's context before logout runs.
   */
  override fun invoke() {
    EditProfileAnalytics.ClickLogout.ping(view.context)
    fragment.logout()
  }
}
