/*
 * Screen state: offered genders, current choice (null if none), and whether a gender update is
 * loading.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.gender

import com.talterio.android.hktvmall.bg.model.user.OccUserProfile.UserInfo.Gender

data class EditGenderUiState(
    val genderOptions: List<Gender>,
    val selectedGender: Gender? = null,
    val isLoadingUpdateGender: Boolean = false,
)
