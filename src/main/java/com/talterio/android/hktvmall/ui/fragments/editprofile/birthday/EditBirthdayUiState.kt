/*
 * Immutable snapshot of the birthday screen, where birthday stays null until set and every flag
 * defaults to false.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.birthday

import java.util.Calendar

data class EditBirthdayUiState(
    val birthday: Calendar? = null,
    val isUpdatingBirthday: Boolean = false,
    val isUpdateBirthdaySuccess: Boolean = false,
    val isUpdateBirthdayFail: Boolean = false,

    val hasUnsavedChanges: Boolean = false
)
