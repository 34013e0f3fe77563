/*
 * Renders the birthday row of the edit profile list as a composable function over a lazy item
 * scope. It formats the profile's birthday, or falls back to a prompt, then passes the text, the
 * colour flag and a remembered click handler to the shared row, followed by a divider.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile
import com.talterio.android.hktvmall.ui.fragments.editprofile.birthday.EditBirthdayUtils

/**
 * Implements the composable function type directly, so an instance can be passed wherever lazy
 * item content is expected.
 */
internal class EditListBirthdayRow(
    private val occUserDetail: OccUserProfile?,
    private val onNavigateTo: (NavigationTarget) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        val label = stringResource(id = R.string.edit_profile_birthday)
        // A null profile, info or birthday falls back to the "insert birthday" prompt instead of
        // formatted text.
        val subLabel = occUserDetail?.info?.birthday?.let { EditBirthdayUtils.getBirthdayText(it) }
            ?: stringResource(id = R.string.edit_profile_insert_birthday)
        // Uses the same null chain as the sub-label, so the row only shows a value when a birthday
        // text was produced.
        val hasValue = occUserDetail?.info?.birthday != null

        // The handler is remembered with onNavigateTo as the key, so recomposition reuses one
        // instance until a different callback arrives.
        EditListItemRow(
            label = label,
            value = subLabel,
            editable = true,
            isTextPrimaryColor = hasValue,
            onClick = remember(onNavigateTo) { EditListBirthdayRowClick(onNavigateTo) }
        )
        HorizontalGrayLine()
    }
}
