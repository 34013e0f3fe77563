/*
 * Handles the camera result, whose Boolean only reports success; the photo is read back from the
 * Uri that was stored in tookAvatarUriDelegate before the camera was launched.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView

import com.talterio.android.hktvmall.ui.fragments.editprofile.ProfileImageEditAnalytics

internal class TakeAvatarLauncher(
    private val thisApply: ComposeView,
    private val tookAvatarUriDelegate: MutableState<Uri?>,
    private val fragment: EditProfileFragment,
) : Function1<Boolean, Unit> {

    override fun invoke(success: Boolean) {
        if (success) {
            // On success with no stored Uri nothing happens at all: no done event, no cancel event
            // and no avatar update.
            tookAvatarUriDelegate.value?.let { avatar ->
                ProfileImageEditAnalytics.ClickTakePhotoDone(
                    avatar.getLastPathSegment().toString(),
                ).ping(thisApply.getContext())
                EditProfileScreenContent.updateAvatar(thisApply, fragment, avatar)
            }
        } else {
            // Every unsuccessful result logs a cancel event and leaves the avatar unchanged.
            ProfileImageEditAnalytics.ClickTakePhotoCancel.ping(thisApply.getContext())
        }
    }
}
