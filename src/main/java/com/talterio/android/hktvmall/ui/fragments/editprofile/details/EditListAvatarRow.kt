package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.bg.koc.model.MyKocUserDetail

/** Avatar row of the edit profile list. */
internal fun EditListAvatarRow(
    kocUserDetail: MyKocUserDetail?,
    onAvatarEditClick: () -> Unit,
    onAvatarDeleteClick: () -> Unit
): @Composable LazyItemScope.() -> Unit = {
    EditAvatar(
        kocUserDetail?.profileIconUrl,
        onAvatarEditClick,
        onAvatarDeleteClick
    )
}
