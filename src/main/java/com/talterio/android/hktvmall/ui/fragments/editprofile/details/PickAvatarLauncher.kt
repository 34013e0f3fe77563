/*
 * Handles the image-picker result. A non-null Uri is logged as a done event labelled with its last
 * path segment and then passed to EditProfileScreenContent.updateAvatar. A null Uri, meaning
 * nothing was chosen, only logs a cancel event.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import android.net.Uri

import androidx.compose.ui.platform.ComposeView

import com.talterio.android.hktvmall.ui.fragments.editprofile.ProfileImageEditAnalytics

internal class PickAvatarLauncher(
    private val thisApply: ComposeView,
    private val fragment: EditProfileFragment,
) : Function1<Uri?, Unit> {

    override fun invoke(uri: Uri?) {
        if (uri != null) {
            ProfileImageEditAnalytics.ClickChooseFromLibraryDone(
                uri.getLastPathSegment().toString(),
            ).ping(thisApply.getContext())
            EditProfileScreenContent.updateAvatar(thisApply, fragment, uri)
        } else {
            ProfileImageEditAnalytics.ClickChooseFromLibraryCancel.ping(thisApply.getContext())
        }
    }
}
