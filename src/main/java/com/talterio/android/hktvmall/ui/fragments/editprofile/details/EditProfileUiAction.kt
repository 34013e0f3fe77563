/*
 * Lists the actions the edit-profile screen can request: refresh, delete avatar, or upload new
 * avatar bytes.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

sealed interface EditProfileUiAction {
    object Refresh : EditProfileUiAction

    object DeleteAvatar : EditProfileUiAction

    class UpdateAvatar(val fileBytes: ByteArray, val mineType: String?) : EditProfileUiAction
}
