/*
 * Holds the trash icon, tinted with the shared red text color, as a no-argument composable lambda
 * that fits any slot of that type.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textRed

internal object EditProfileDeleteIcon {
  val content: @Composable () -> Unit = {
    Icon(painterResource(id = R.drawable.ic_edit_profile_trash), contentDescription = "Delete", tint = Color.textRed)
  }
}
