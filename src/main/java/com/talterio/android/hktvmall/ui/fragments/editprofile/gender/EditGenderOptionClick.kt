/*
 * EditGenderScreenLayout builds one of these per gender option and uses it as that option's click
 * handler. Each instance carries a fixed gender, the context used for analytics, and the UI action
 * callback.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.gender

import android.content.Context
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile.UserInfo.Gender

/**
 * Click handler for one gender option: logs the matching analytics event, then forwards the
 * selection.
 */
class EditGenderOptionClick(
    private val gender: Gender,
    private val context: Context,
    private val onUiAction: (EditGenderUiAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Genders outside these three send no analytics event but are still forwarded.
        when (gender) {
            Gender.MALE -> EditGenderAnalytics.SelectMale.ping(context)
            Gender.FEMALE -> EditGenderAnalytics.SelectFemale.ping(context)
            // PREFER_NOT_SAYING has its own analytics event. GenderOptionItem, by contrast, labels
            // every gender other than MALE and FEMALE as not disclosed.
            Gender.PREFER_NOT_SAYING -> EditGenderAnalytics.SelectPreferNotToSay.ping(context)
            else -> {}
        }

        // Runs after the analytics ping, for every gender value.
        onUiAction(
            EditGenderUiAction.SelectGender(
                gender = gender,
            ),
        )
    }
}
