/*
 * Serializable set of nullable profile fields for a user update, filled from profile user info by
 * toUpdateUserProfileForm.
 */
package com.talterio.android.hktvmall.bg.model.user

import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserProfileForm(
    val firstName: String?,
    val lastName: String?,
    val realContactEmail: String?,
    val gender: String?,
    val ageGroup: String?,
    val incomeRange: String?,
    val birthday: String?,
)
