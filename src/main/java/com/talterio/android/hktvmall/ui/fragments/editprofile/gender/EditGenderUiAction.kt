/*
 * Actions the screen sends to the view model; selecting a gender is the only one.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.gender

import com.talterio.android.hktvmall.bg.model.user.OccUserProfile.UserInfo.Gender

sealed interface EditGenderUiAction {
    data class SelectGender(val gender: Gender) : EditGenderUiAction
}
