/*
 * Maps profile user info onto the update form. Names, email, age group and income range are copied
 * as they are, gender is reduced to its name, and the birthday is formatted as a date string.
 */
@file:JvmName("UpdateUserProfileFormKt")

package com.talterio.android.hktvmall.bg.model.user

import java.text.SimpleDateFormat
import java.util.Locale

fun OccUserProfile.UserInfo.toUpdateUserProfileForm(): UpdateUserProfileForm {
    return UpdateUserProfileForm(
        firstName = firstName,
        lastName = lastName,
        realContactEmail = realContactEmail,
        gender = gender?.name,
        ageGroup = ageGroup,
        incomeRange = incomeRange,
        birthday = birthday?.time?.let {
            // A new formatter is made on each call and uses the default time zone, so 5 March 1990
            // yields "1990-03-05".
            SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(it)
        },
    )
}
