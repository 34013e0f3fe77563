/*
 * Builds the login email row from the profile's login email, masked for display. It pairs the row
 * with a remembered handler that requests EditLoginMailPage.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile
import com.talterio.android.hktvmall.ui.fragments.editprofile.maskEmail

/**
 * Renders the login email row. It shows the address masked and passes false and true where the
 * other rows derive both flags from their data.
 */
internal class EditListLoginEmailRow(
    private val occUserDetail: OccUserProfile?,
    private val onNavigateTo: (NavigationTarget) -> Unit
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        val loginLabel = stringResource(R.string.edit_profile_login_mail)
        // A missing profile, info or login email gives an empty string rather than null.
        val loginValue =
            occUserDetail?.info?.loginEmail?.maskEmail().orEmpty()
        // The third and fourth arguments are constants, so neither depends on whether a login
        // email exists. An empty value still gets the primary-colour flag, and the click handler
        // is still passed.
        EditListItemRow(
            loginLabel,
            loginValue,
            false,
            true,
            remember(onNavigateTo) {
                { onNavigateTo(NavigationTarget.EditLoginMailPage.INSTANCE) }
            }
        )
        HorizontalGrayLine()
    }
}
