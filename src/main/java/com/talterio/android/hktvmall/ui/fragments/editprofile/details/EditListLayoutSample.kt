/*
 * Sample screen that stacks the edit page title bar above the full edit list layout, fed with
 * mostly empty data, so the list can be viewed without a real profile. Avatar edit, avatar delete
 * and logout taps only write debug log lines tagged EditProfileLayout. Navigation requests are
 * dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.MyKocUserDetail
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditPageTitleBar

/**
 * Kept as an object so the composable lambda is one shared instance.
 */
internal object EditListLayoutSample {
  /**
   * Status bar padding is applied before the white background and the 48dp height, so the bar's
   * 48dp sits below the inset. The list fills the rest of the column.
   */
  val content: @Composable () -> Unit = {
    Column {
      // The title bar's back action is an empty lambda, so tapping back here does nothing.
      EditPageTitleBar(stringResource(id = R.string.edit_profile_title), {},
          modifier = Modifier.fillMaxWidth().statusBarsPadding().background(Color.White).height(48.dp))
      // The user detail has only its second field set and every other field null, and phone state
      // is NotSet. This shows how the list renders mostly empty data.
      EditListLayout(kocUserDetail = MyKocUserDetail(null, "sss", null, null, null, null, null, null, null, null, null),
          occUserDetail = null, phoneUiState = PhoneUiState.NotSet,
          onNavigateTo = {}, onAvatarEditClick = { Log.d("EditProfileLayout", "onEditClick") }, onAvatarDeleteClick =
          { Log.d("EditProfileLayout", "onDeleteClick") }, onLogoutClick = { Log.d("EditProfileLayout", "onLogoutClick") },
          modifier = Modifier.fillMaxSize())
    }
  }
}
