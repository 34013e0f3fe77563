/*
 * Sample that draws the phone item in its NotSet state with fixed label and prompt text and a
 * click handler that does nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.runtime.Composable

internal object EditListItemPhoneNotSetSample {
  /**
   * Shows the phone row with no number set, and sending a verification code does nothing.
   */
  val content: @Composable () -> Unit = {
    EditListItemPhone(label = "手機號碼", display = "新增手機號碼", phoneUiState = PhoneUiState.NotSet, isTextPrimaryColor = true,
        onClick = {})
  }
}
