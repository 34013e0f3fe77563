/*
 * Holds the edit icon, tinted with the shared secondary text color, as a no-argument composable
 * lambda. Its content description is Edit.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textSecondary

internal object EditProfileEditIcon {
  val content: @Composable () -> Unit = {
    Icon(painterResource(id = R.drawable.ic_edit_profile_edit), contentDescription = "Edit", tint =
        Color.textSecondary)
  }
}
