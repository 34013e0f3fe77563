/*
 * Holds the edit-profile screen's state as one immutable snapshot, with separate loading flags for
 * the two profile sources.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import com.talterio.android.hktvmall.bg.koc.model.MyKocUserDetail
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile

/**
 * Defaults describe the first frame: both profile loads in progress, no data yet, and no avatar
 * update running.
 */
data class EditProfileUiState(
    val isLoadingKocUserDetail: Boolean = true,
    val kocUserDetail: MyKocUserDetail? = null,
    val isLoadingOccUserDetail: Boolean = true,
    val occUserProfile: OccUserProfile? = null,
    val phoneUiState: PhoneUiState? = null,
    val isLoadingUpdateAvatar: Boolean = false
)
