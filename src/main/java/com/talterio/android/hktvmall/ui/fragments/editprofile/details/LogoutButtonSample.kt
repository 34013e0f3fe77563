/*
 * Keeps a ready-made composable that draws LogoutButton with the settings logout label. It needs
 * no fragment or view model to render.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R

internal object LogoutButtonSample {
  /**
   * The logout click only writes a debug log line and performs no actual logout.
   */
  val content: @Composable () -> Unit = {
    LogoutButton(stringResource(id = R.string.settings_logout), { Log.d("AccountSettingsFragment", "click logout") })
  }
}
