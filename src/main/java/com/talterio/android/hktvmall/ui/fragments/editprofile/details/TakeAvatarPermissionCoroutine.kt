/*
 * Prepares and starts a camera capture. It creates an empty temp file in the app cache, converts
 * it to a provider Uri, stores that Uri in tookAvatarUriDelegate, and launches the camera with it.
 * The Uri must be stored before the launch because TakeAvatarLauncher reads the same holder when
 * the result arrives.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import android.content.Context
import android.net.Uri

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView

import java.io.File

import kotlinx.coroutines.CoroutineScope

internal class TakeAvatarPermissionCoroutine(
    private val fragment: EditProfileFragment,
    private val thisApply: ComposeView,
    private val takeAvatarLauncher: ActivityResultLauncher<Uri>,
    private val tookAvatarUriDelegate: MutableState<Uri?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Creates a temp file in the cache dir and hands its provider Uri to the camera launcher.
        val tmpFilePath: File = File.createTempFile(
            "avatar",
            null,
            thisApply.getContext().getCacheDir(),
        )
        val context: Context = thisApply.getContext()
        val packageName: String = thisApply.getContext().getApplicationInfo().packageName
        // getFileProviderUri is resolved with the fragment as implicit receiver, hence the
        // with(fragment) block.
        tookAvatarUriDelegate.value = with(fragment) {
            tmpFilePath.getFileProviderUri(
                context,
                packageName,
            )
        }
        // The camera is launched only if a Uri was actually stored.
        tookAvatarUriDelegate.value?.let { takeAvatarLauncher.launch(it) }
    }
}
