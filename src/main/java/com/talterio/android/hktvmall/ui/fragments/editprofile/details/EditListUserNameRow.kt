/*
 * Builds a lazy-list item showing the user detail's profileId as a handle, opening the user name
 * editor on tap, followed by a gray divider. A null detail or a null profileId becomes an empty
 * string.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.MyKocUserDetail

/** User name row of the edit profile list. */
internal fun EditListUserNameRow(
    kocUserDetail: MyKocUserDetail?,
    onNavigateTo: (NavigationTarget) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    val userName = kocUserDetail?.profileId ?: ""
    EditListItemRow(
        stringResource(R.string.edit_profile_user_name),
        if (userName.isBlank()) {
            // Blank IDs, including whitespace-only ones, show the prompt; any other ID gets an "@"
            // prefix, so "abc" shows as "@abc".
            stringResource(R.string.edit_profile_insert_user_name)
        } else {
            "@" + userName
        },
        true,
        userName.isNotBlank(),
        { onNavigateTo(NavigationTarget.EditUserNamePage.INSTANCE) }
    )
    HorizontalGrayLine()
}
