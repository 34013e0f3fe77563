/*
 * Receives the permission result and, only when it is granted, launches
 * TakeAvatarPermissionCoroutine in the supplied scope with the fragment, view, camera launcher and
 * Uri holder. A denied result is dropped silently, with no analytics event or message.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import android.net.Uri

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TakeAvatarPermissionLauncher(
    private val scope: CoroutineScope,
    private val fragment: EditProfileFragment,
    private val thisApply: ComposeView,
    private val takeAvatarLauncher: ActivityResultLauncher<Uri>,
    private val tookAvatarUriDelegate: MutableState<Uri?>,
) : Function1<Boolean, Unit> {

    override fun invoke(isPermissionGranted: Boolean) {
        if (isPermissionGranted) {
            // The coroutine class matches launch's suspend CoroutineScope.() -> Unit block type,
            // so the new coroutine's own scope becomes its argument.
            scope.launch(
                block = TakeAvatarPermissionCoroutine(
                    fragment = fragment,
                    thisApply = thisApply,
                    takeAvatarLauncher = takeAvatarLauncher,
                    tookAvatarUriDelegate = tookAvatarUriDelegate,
                ),
            )
        }
    }
}
