/*
 * Builds the gender row. The profile's gender enum picks one of three string resources and the
 * resolved text is shown. A remembered click handler navigates to EditGenderPage.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile

/**
 * Renders the gender row. It always shows a label, but the edit flag depends on whether a gender
 * is set.
 */
internal class EditListGenderRow(
    private val occUserDetail: OccUserProfile?,
    private val onNavigateTo: (NavigationTarget) -> Unit
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        val genderLabel = stringResource(R.string.edit_profile_gender)

        val genderEnum = occUserDetail?.info?.gender
        // Any value other than MALE or FEMALE, including null from a missing profile or info, maps
        // to the not disclosed text, so the row always shows a value.
        val genderStringResId = when (genderEnum) {
            OccUserProfile.UserInfo.Gender.MALE -> R.string.edit_profile_edit_gender_male
            OccUserProfile.UserInfo.Gender.FEMALE -> R.string.edit_profile_edit_gender_female
            else -> R.string.edit_profile_edit_gender_not_disclosed
        }
        val genderValue = stringResource(genderStringResId)
        // An enum name is never blank, so this is true exactly when gender is non-null.
        val showEditBtn = !(genderEnum?.name.isNullOrBlank())

        // Positional arguments follow the other rows: label, value, editable true, then the colour
        // flag. The flag is false when gender is null, even though the not disclosed text is
        // shown.
        EditListItemRow(
            genderLabel,
            genderValue,
            true,
            showEditBtn,
            remember(onNavigateTo) {
                { onNavigateTo(NavigationTarget.EditGenderPage.INSTANCE) }
            }
        )
        HorizontalGrayLine()
    }
}
