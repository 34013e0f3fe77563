package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R

/** Logout button at the end of the edit profile list. */
internal fun EditListLogoutButton(
    onLogoutClick: () -> Unit
): @Composable LazyItemScope.() -> Unit = {
    LogoutButton(
        stringResource(R.string.settings_logout),
        { onLogoutClick() }
    )
}
