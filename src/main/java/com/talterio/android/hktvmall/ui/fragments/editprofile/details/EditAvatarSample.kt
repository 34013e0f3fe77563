/*
 * Holds a composable that renders EditAvatar with fixed inputs.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.runtime.Composable

/**
 * The lambda is created once, when the object initialises, and is shared by every use.
 */
internal object EditAvatarSample {
  /**
   * The avatar uses a fixed image, and both update and delete callbacks do nothing.
   */
  val content: @Composable () -> Unit = {
    EditAvatar(avatarUrl = "https://via.placeholder.com/150", onEditClick = {},
        onDeleteClick = {})
  }
}
