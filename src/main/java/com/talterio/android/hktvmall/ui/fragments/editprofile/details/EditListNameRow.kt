/*
 * Builds a lazy-list item showing the user's first and last name joined by a space, opening the
 * name editor on tap, followed by a gray divider. A missing part becomes an empty string, so a
 * lone first name still shows, with a trailing space.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile

/** Name row of the edit profile list. */
internal fun EditListNameRow(
    occUserDetail: OccUserProfile?,
    onNavigateTo: (NavigationTarget) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    val firstName = occUserDetail?.info?.firstName ?: ""
    val fullName =
        firstName + " " + (occUserDetail?.info?.lastName
            ?: "")
    EditListItemRow(
        stringResource(R.string.edit_profile_name),
        if (fullName.isBlank()) {
            // The joined string always holds the separator space, so isBlank rather than isEmpty
            // detects that both names are missing: "" + " " + "" gives " ", which is blank.
            stringResource(R.string.edit_profile_insert_name)
        } else {
            fullName
        },
        true,
        fullName.isNotBlank(),
        { onNavigateTo(NavigationTarget.EditNamePage.INSTANCE) }
    )
    HorizontalGrayLine()
}
