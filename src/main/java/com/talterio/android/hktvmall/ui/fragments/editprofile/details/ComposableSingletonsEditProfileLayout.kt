package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Cached composable lambdas of EditProfileLayout.kt.
 */
internal object EditProfileLayoutLambdas {
    /**
     * Each cached lambda is created once, so every recomposition reuses the same instance instead
     * of allocating a new one.
     */
    internal val deleteIcon: @Composable () -> Unit = EditProfileDeleteIcon.content

    internal val editIcon: @Composable () -> Unit = EditProfileEditIcon.content

    internal val editAvatarSample: @Composable () -> Unit = EditAvatarSample.content

    internal val listGapAndDivider: @Composable LazyItemScope.() -> Unit = EditListGapAndDivider.content

    internal val listSecondGapAndDivider: @Composable LazyItemScope.() -> Unit = EditListSecondGapAndDivider.content

    internal val phoneNotSetItemSample: @Composable () -> Unit = EditListItemPhoneNotSetSample.content

    /**
     * Preview-style sample showing the phone row in its not-verified state (EditProfileLayout.kt:627).
     * The number is fixed and the text is not in the primary colour, and the empty onClick never
     * has an effect.
     */
    internal val phoneNotVerifiedItemSample: @Composable () -> Unit = {
        EditListItemPhone(label = "手機號碼", display = "+852 6600 6600", phoneUiState = PhoneUiState.NotVerified, isTextPrimaryColor = false, onClick = {})
    }

    /**
     * Same row as phoneNotVerifiedItemSample, but in the Verified state, so both phone states can be seen side by
     * side (EditProfileLayout.kt:642).
     */
    internal val phoneVerifiedItemSample: @Composable () -> Unit = {
        EditListItemPhone(label = "手機號碼", display = "+852 6600 6600", phoneUiState = PhoneUiState.Verified, isTextPrimaryColor = false, onClick = {})
    }

    internal val editListLayoutSample: @Composable () -> Unit = EditListLayoutSample.content

    internal val logoutButtonSample: @Composable () -> Unit = LogoutButtonSample.content
}
